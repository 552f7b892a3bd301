/*
 * Shows a title, a message and one closing button whose label comes from message1. Tapping the
 * button calls DialogCallBack.onOkClick and then dismisses, so the callback runs while the dialog
 * is still showing.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.app.almawashi.R
import kotlinx.android.synthetic.main.dialog_message_title_popup.*

class PopupDialogWithCallback(
    private val title: String, private val message: String, private val message1: String, context: Context,
    private val dialogCallBack: DialogCallBack
) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message_title_popup)
        tvTitle.text = title
        tvMessage.text = message
        // message1 is the button label here, not body text.
        tvClose.text = message1

        tvClose.setOnClickListener {
            dialogCallBack.onOkClick()
            dismiss()
        }
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }
}
