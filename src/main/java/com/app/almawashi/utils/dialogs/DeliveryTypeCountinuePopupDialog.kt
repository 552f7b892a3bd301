/*
 * Shows a title-less dialog with three buttons, each reporting a fixed integer to the supplied
 * DeliveryOptionsClickEvent before dismissing. Cancel is not a plain dismiss: it also goes through
 * the callback with id 3, so the listener must handle that value alongside 1 and 2. The listener
 * is set in init, before onCreate.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.app.almawashi.R
import com.app.almawashi.ui.views.CustomButton

class DeliveryTypeCountinuePopupDialog(
    context: Context,
    deliveryOptionsClickEvent: DeliveryOptionsClickEvent
) : Dialog(context) {
    val deliveryOptionsClickEvent: DeliveryOptionsClickEvent
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_delivery_type_countinue)

        // 1 = express, 2 = all, 3 = cancel
        (findViewById<View>(R.id.btnCancel) as CustomButton).setOnClickListener(View.OnClickListener {
            // A cancel tap is reported rather than swallowed, which lets the caller tell it apart
            // from a dialog closed without any button.
            deliveryOptionsClickEvent.deliveryOptions(3)
            dismiss()
        })
        (findViewById<View>(R.id.btnall) as CustomButton).setOnClickListener(View.OnClickListener {
            deliveryOptionsClickEvent.deliveryOptions(2)
            dismiss()
        })
        (findViewById<View>(R.id.btnexpress) as CustomButton).setOnClickListener(View.OnClickListener {
            deliveryOptionsClickEvent.deliveryOptions(1)
            dismiss()
        })
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        this.deliveryOptionsClickEvent = deliveryOptionsClickEvent
    }
}
