package com.app.almawashi.ui.individual.checkout

import com.app.almawashi.R
import com.app.almawashi.ui.views.CustomTextView

/**
 * Fills the time field with tomorrow's first fast-delivery slot
 * and re-enables the date continue button.
 *
 * @param activity Checkout screen that hosts the time field
 */
internal class ChooseTimeUpdater(private val activity: CheckoutActivity) : (Int) -> Unit {

    /**
     * count is ignored. Tomorrow's list must be non-null and non-empty, and only its first slot is
     * shown.
     */
    override fun invoke(count: Int) {

        activity.findViewById<CustomTextView>(R.id.tvChooseTime).text = "${activity.checkoutPayload.fastDeliveryDates?.tomorrow!![0].deliveryTimeFrom}-${activity.checkoutPayload.fastDeliveryDates?.tomorrow!![0].deliveryTimeTo}"
        activity.enableDateContinueButton()
    }


}
