/*
 * Holds one payment record as Gson reads it from JSON, with each property bound to the key named
 * in its SerializedName annotation. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves its property null instead of failing the parse, and callers must
 * null-check each field before use.
 */
package com.app.almawashi.data.model.order

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever JSON type arrives: Gson turns a number into a Double, so 0
 * reads back as 0.0, and an object into a map, so callers must check the runtime type before
 * casting. The Int? fields, such as vpcAmount and orderId, instead require whole numbers, and a
 * value like 12.5 makes parsing throw. Because every constructor parameter has a default, Kotlin
 * also emits a no-argument constructor that Gson can use.
 */
data class UAEPayment(
    @SerializedName("vpcMerchTxnRef")
    val vpcMerchTxnRef: String? = null,
    @SerializedName("vpcAcqResponseCode")
    val vpcAcqResponseCode: Any? = null,
    @SerializedName("vpc3dsstatus")
    val vpc3dsstatus: Any? = null,
    @SerializedName("redirectUrl")
    val redirectUrl: String? = null,
    @SerializedName("orderId")
    val orderId: Int? = null,
    @SerializedName("vpcAcqCscrespCode")
    val vpcAcqCscrespCode: Any? = null,
    @SerializedName("vpcVerToken")
    val vpcVerToken: String? = null,
    @SerializedName("vpcAuthorizeId")
    val vpcAuthorizeId: Any? = null,
    @SerializedName("vpcCard")
    val vpcCard: Any? = null,
    @SerializedName("vpcReceiptNo")
    val vpcReceiptNo: Any? = null,
    @SerializedName("individualId")
    val individualId: Int? = null,
    @SerializedName("vpcSecureHash")
    val vpcSecureHash: Any? = null,
    @SerializedName("vpcAmount")
    val vpcAmount: Int? = null,
    @SerializedName("vpcAvsresultCode")
    val vpcAvsresultCode: Any? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("vpcAcqAvsrespCode")
    val vpcAcqAvsrespCode: Any? = null,
    @SerializedName("vpcMessage")
    val vpcMessage: Any? = null,
    @SerializedName("vpcOrderInfo")
    val vpcOrderInfo: String? = null,
    @SerializedName("vpcCscresultCode")
    val vpcCscresultCode: Any? = null,
    @SerializedName("vpcCommand")
    val vpcCommand: Any? = null,
    @SerializedName("editedDatetime")
    val editedDatetime: String? = null,
    @SerializedName("vpcBatchNo")
    val vpcBatchNo: Any? = null,
    @SerializedName("vpcVersion")
    val vpcVersion: Any? = null,
    @SerializedName("editedBy")
    val editedBy: String? = null,
    @SerializedName("vpcSecureHashType")
    val vpcSecureHashType: Any? = null,
    @SerializedName("vpc3dseci")
    val vpc3dseci: Any? = null,
    @SerializedName("vpc3dsenrolled")
    val vpc3dsenrolled: Any? = null,
    @SerializedName("vpcVerStatus")
    val vpcVerStatus: Any? = null,
    @SerializedName("vpcTxnResponseCode")
    val vpcTxnResponseCode: Any? = null,
    @SerializedName("vpcVerType")
    val vpcVerType: Any? = null,
    @SerializedName("vpc3dsxid")
    val vpc3dsxid: Any? = null,
    @SerializedName("vpcMerchant")
    val vpcMerchant: Any? = null,
    @SerializedName("vpcLocale")
    val vpcLocale: Any? = null,
    @SerializedName("createdDate")
    val createdDate: String? = null,
    @SerializedName("createdBy")
    val createdBy: String? = null,
    @SerializedName("vpcCardNum")
    val vpcCardNum: Any? = null,
    @SerializedName("vpcAvsrequestCode")
    val vpcAvsrequestCode: Any? = null,
    @SerializedName("vpcVerSecurityLevel")
    val vpcVerSecurityLevel: Any? = null,
    @SerializedName("status")
    val status: String? = null
)
