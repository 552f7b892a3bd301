/*
 * Declares one callback that receives an integer id; DeliveryTypeCountinuePopupDialog passes 1, 2
 * or 3.
 */
package com.app.almawashi.utils.dialogs

interface DeliveryOptionsClickEvent {
    fun deliveryOptions(id: Int)
}
