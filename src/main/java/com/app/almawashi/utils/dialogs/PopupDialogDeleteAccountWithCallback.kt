/*
 * Shows a yes/no confirmation dialog built on the login popup layout, with its two buttons
 * relabelled. Only the yes button reports back, through DialogCallBack.onOkClick, and both buttons
 * close the dialog.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.app.almawashi.R
import kotlinx.android.synthetic.main.dialog_login_popup.*

class PopupDialogDeleteAccountWithCallback(
    private val title: String, private val message: String, context: Context,
    private val dialogCallBack: DialogCallBack
) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_popup)
        tvTitle.text = title
        tvMessage.text = message
        tvCancel.text = context.getString(R.string.no)
        tvLogin.text = context.getString(R.string.yes)

        tvLogin.setOnClickListener {
            dialogCallBack.onOkClick()
            dismiss()
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
        // Widens the window to full screen width while its height follows the content.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }
}
