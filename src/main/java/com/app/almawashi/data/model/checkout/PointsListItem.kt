package com.app.almawashi.data.model.checkout

import com.google.gson.annotations.SerializedName

/**
 * A redeem-points choice: rPointsAmt is the label shown in the spinner and rPointsVal the number
 * of points sent as redeemPointsAmount.
 */
data class PointsListItem(
    @SerializedName("rPointsVal")
    var rPointsVal: Int? = null,

    @SerializedName("rPointsAmt")
    var rPointsAmt: String? = null
)
