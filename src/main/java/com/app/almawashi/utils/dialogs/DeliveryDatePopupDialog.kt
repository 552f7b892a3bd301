/*
 * Shows a title-less dialog with two choices. Each choice reports a fixed id to the supplied
 * DeliveryDateOptionsClickEvent and then dismisses. The listener is assigned in init, before
 * onCreate can run. No cancel button is wired here, so closing the dialog any other way reports
 * nothing.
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

class DeliveryDatePopupDialog(
    context: Context,
    deliveryOptionsClickEvent: DeliveryDateOptionsClickEvent
) : Dialog(context) {
    val deliveryOptionsClickEvent: DeliveryDateOptionsClickEvent
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_delivery_date)

        // 1 = today, 2 = tomorrow
        (findViewById<View>(R.id.tvToday) as CustomTextView).setOnClickListener(View.OnClickListener {
            // The callback runs before dismiss, so the listener sees the dialog still showing.
            deliveryOptionsClickEvent.deliveryDateOptions(1)
            dismiss()
        })
        (findViewById<View>(R.id.tvTmorrow) as CustomTextView).setOnClickListener(View.OnClickListener {
            deliveryOptionsClickEvent.deliveryDateOptions(2)
            dismiss()
        })
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        this.deliveryOptionsClickEvent = deliveryOptionsClickEvent
    }
}
