/*
 * Shows a title-less two-button confirmation dialog with title and message text supplied by the
 * caller. Cancel only dismisses. The delete button first calls the DeleteCartItemsCallBack and
 * then dismisses. The callback is stored in init at construction, so it is set before onCreate
 * runs.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.app.almawashi.R
import com.app.almawashi.ui.views.CustomTextView

class CityVendorCartItemsConflictsDialog(
    private val title: String,
    private val message: String,
    context: Context, dialogCallBack: DeleteCartItemsCallBack) : Dialog(context) {
    private val dialogCallBack: DeleteCartItemsCallBack

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message_title_tow_buttons_popup)
        (findViewById<View>(R.id.tvTitle) as CustomTextView).setText(title)
        (findViewById<View>(R.id.tvMessage) as CustomTextView).setText(message)
        (findViewById<View>(R.id.tvCancel) as CustomTextView).setOnClickListener(View.OnClickListener { dismiss() })
        (findViewById<View>(R.id.tvDelete) as CustomTextView).setOnClickListener(View.OnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            dialogCallBack.onDeleteClick()
            dismiss()
        })
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        this.dialogCallBack = dialogCallBack
    }
}
