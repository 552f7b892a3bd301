/*
 * Paging body for order list calls; currentPage is 1 unless a caller assigns it.
 */
package com.app.almawashi.data.network.request.delivery.order

import com.google.gson.annotations.SerializedName

data class PageCountRequest(
    @SerializedName("currentPage")
    var currentPage: Int = 1
)
