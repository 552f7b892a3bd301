/*
 * Holds the announcements list that Gson reads from "payload"; since the class is Serializable, it
 * can only be serialized if each AnnouncmentsItem is too.
 */
package com.app.almawashi.data.network.response.individual.announcments

import com.app.almawashi.data.model.announcments.AnnouncmentsItem
import com.app.almawashi.data.network.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetAnnouncmentsResponse(
    @SerializedName("payload") val payload: List<AnnouncmentsItem>? = null
) : BaseResponse(), Serializable
