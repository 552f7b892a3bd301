/*
 * Lets a click on a vendor special category hand its payload item to a listener.
 */
package com.app.almawashi.utils.dialogs

import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryPayloadItem

interface VendorSpecialCategoryCallback {
    fun onVSpecialCategoryClicked(meatTypePayload: VendorSpecialCategoryPayloadItem)
}
