/*
 * Shows a title and message in a full-width, untitled dialog with login and cancel actions;
 * onCreate sets the texts once.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.app.almawashi.R
import com.app.almawashi.ui.login.LoginActivity
import kotlinx.android.synthetic.main.dialog_login_popup.*

/**
 * Tells a guest that the action needs an account; its login button opens the login screen.
 */
class LoginPopupDialog(private val title: String, private val message: String, context: Context) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_login_popup)
        tvTitle.text = title
        tvMessage.text = message
        tvLogin.setOnClickListener {
            // The dialog is dismissed first, then the login screen is opened from the dialog's
            // context.
            dismiss()
            LoginActivity.start(context)
        }
        tvCancel.setOnClickListener { dismiss() }
        // Stretches the window to full width and content height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
