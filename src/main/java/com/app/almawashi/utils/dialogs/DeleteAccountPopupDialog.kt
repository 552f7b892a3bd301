/*
 * Shows a title-less confirmation dialog and fills its title, message and confirm-button label
 * from string resources when it is created. Cancel only dismisses. The confirm button dismisses
 * and then calls deleteAccount on the supplied listener, which is stored in init before onCreate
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

class DeleteAccountPopupDialog(context: Context, deleteAccountClickEvent: DeleteAccountClickEvent) :
    Dialog(context) {
    val deleteAccountClickEvent: DeleteAccountClickEvent

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_login_popup)
        (findViewById<View>(R.id.tvTitle) as CustomTextView).text = getContext().getString(R.string.appname)
        (findViewById<View>(R.id.tvMessage) as CustomTextView).text =
            getContext().getString(R.string.delete_your_account)
        (findViewById<View>(R.id.tvLogin) as CustomTextView).text = getContext().getString(R.string.yes)
        (findViewById<View>(R.id.tvCancel) as CustomTextView).setOnClickListener(View.OnClickListener { dismiss() })
        (findViewById<View>(R.id.tvLogin) as CustomTextView).setOnClickListener(View.OnClickListener {
            // Unlike the cart-conflict dialog, dismiss comes before the callback, so the dialog is
            // already closing when deleteAccount runs.
            dismiss()
            deleteAccountClickEvent.deleteAccount()
        })
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        this.deleteAccountClickEvent = deleteAccountClickEvent
    }
}
