/*
 * Shows a title-less dialog bound to one CartItem, with a notify button and a close button. Notify
 * passes that same cart item to the nested NotifyMeCallBack and then dismisses, while close only
 * dismisses. Unlike the other popups here, it does not resize its window, so it keeps the default
 * Dialog size.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.ui.views.CustomButton

class NotifyMeWhenAvailableDialog(
    context: Context,
    private val cartItem: CartItem,
    private val notifyMeCallBack: NotifyMeCallBack
) : Dialog(context) {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notify_when_available)

        (findViewById<View>(R.id.btnNotify) as CustomButton).setOnClickListener(View.OnClickListener {
            notifyMeCallBack.onNotifyMeWhenAvailable(cartItem)
            dismiss()
        })
        (findViewById<View>(R.id.btnClose) as CustomButton).setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }

    interface NotifyMeCallBack {
        fun onNotifyMeWhenAvailable(cartItem: CartItem)
    }

}
