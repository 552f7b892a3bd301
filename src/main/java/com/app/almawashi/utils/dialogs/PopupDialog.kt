/*
 * Shows a title and message in a full-width, untitled dialog; onCreate sets both texts once, and
 * either may be null.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.app.almawashi.R
import kotlinx.android.synthetic.main.dialog_message_title_popup.*

/**
 * A titled message with one close button.
 */
class PopupDialog(private val title: String?, private val message: String?, context: Context) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_title_popup)
        tvTitle.text = title
        tvMessage.text = message
        tvClose.setOnClickListener { dismiss() }
        // Stretches the window to full width and content height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
