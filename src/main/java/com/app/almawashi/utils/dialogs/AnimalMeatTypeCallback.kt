/*
 * Declares a single callback that receives a meat type payload item together with an index.
 */
package com.app.almawashi.utils.dialogs

import com.app.almawashi.data.network.response.individual.MeatTypePayloadItem

interface AnimalMeatTypeCallback {
    fun onMeatTypeClicked(meatTypePayload: MeatTypePayloadItem, index: Int)
}
