/*
 * Holds one payment record, with KNET, VPC and user-defined fields plus audit fields, as Gson
 * fills it from JSON; each property's JSON key is exactly its Kotlin name.
 */
package com.app.almawashi.data.model.order

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and defaults to null, so Kotlin also emits a no-argument
 * constructor; Gson can then leave any key missing from the response as null instead of failing.
 * The annotations use the field target because Gson reads and writes backing fields, not getters.
 */
data class KuwaitPayment(

	@field:SerializedName("vpcMerchTxnRef")
	val vpcMerchTxnRef: String? = null,

	@field:SerializedName("redirectUrl")
	val redirectUrl: String? = null,

	@field:SerializedName("orderId")
	val orderId: Int? = null,

	@field:SerializedName("knetAuthRespCode")
	val knetAuthRespCode: String? = null,

	@field:SerializedName("individualId")
	val individualId: Int? = null,

	@field:SerializedName("knetPostDate")
	val knetPostDate: String? = null,

	@field:SerializedName("knetTrackId")
	val knetTrackId: String? = null,

	@field:SerializedName("knetRef")
	val knetRef: String? = null,

	@field:SerializedName("knetTranId")
	val knetTranId: String? = null,

	@field:SerializedName("vpcAmount")
	val vpcAmount: Int? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("vpcOrderInfo")
	val vpcOrderInfo: String? = null,

	@field:SerializedName("knetAvr")
	val knetAvr: String? = null,

	@field:SerializedName("editedDatetime")
	val editedDatetime: String? = null,

	@field:SerializedName("editedBy")
	val editedBy: String? = null,

	@field:SerializedName("vpc3dseci")
	val vpc3dseci: String? = null,

	@field:SerializedName("udf5")
	val udf5: String? = null,

	@field:SerializedName("udf3")
	val udf3: String? = null,

	@field:SerializedName("knetPaymentId")
	val knetPaymentId: String? = null,

	@field:SerializedName("udf4")
	val udf4: String? = null,

	@field:SerializedName("udf1")
	val udf1: String? = null,

	@field:SerializedName("udf2")
	val udf2: String? = null,

	@field:SerializedName("createdDate")
	val createdDate: String? = null,

	@field:SerializedName("createdBy")
	val createdBy: String? = null,

	@field:SerializedName("knetResult")
	val knetResult: String? = null,

	@field:SerializedName("knetAuth")
	val knetAuth: String? = null,

	@field:SerializedName("status")
	val status: String? = null
)
