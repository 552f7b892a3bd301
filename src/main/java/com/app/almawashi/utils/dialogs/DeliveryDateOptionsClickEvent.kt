/*
 * Declares one callback that receives an integer id; DeliveryDatePopupDialog passes 1 or 2.
 */
package com.app.almawashi.utils.dialogs

interface DeliveryDateOptionsClickEvent {
    fun deliveryDateOptions(id: Int)
}
