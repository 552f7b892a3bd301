/*
 * Gson reads a meat item response whose payload reuses the category CategoryItemsPayload type.
 */
package com.app.almawashi.data.network.response.individual.vendors.items

import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.individual.category.items.CategoryItemsPayload
import com.google.gson.annotations.SerializedName

/**
 * pageCount comes from the top-level JSON object, not from inside payload.
 */
data class CategoryMeatItemsResponse(

    @field:SerializedName("payload")
    val payload: CategoryItemsPayload? = null,

    @field:SerializedName("pageCount")
    val pageCount: Int? = null
): BaseResponse()
