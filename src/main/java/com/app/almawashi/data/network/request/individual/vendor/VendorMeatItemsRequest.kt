/*
 * Paging and filter fields for a vendor's meat items; property names serve as JSON keys.
 */
package com.app.almawashi.data.network.request.individual.vendor

data class VendorMeatItemsRequest(
    val cutTypeId: Int? = null,
    val meatType: Int? = null,
    val pageNumber: Int? = null,
    val pageSize: Int? = null,
    val vendorId: Int? = null
)
