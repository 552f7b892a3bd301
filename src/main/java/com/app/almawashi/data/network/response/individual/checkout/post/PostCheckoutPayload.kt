/*
 * Maps one JSON object from a checkout response into an immutable Kotlin value, with Gson matching
 * each key through its SerializedName annotation. The payload nests an Individual and a list of
 * IndividualsItemsTransactionsItem, and Gson fills both recursively during the same parse. Every
 * property is nullable and defaults to null, so a key that is absent from the JSON leaves its
 * property null instead of failing the parse. Properties typed Any? accept whatever Gson builds
 * for that JSON value, so callers must check the runtime type before using them.
 */
package com.app.almawashi.data.network.response.individual.checkout.post

import com.app.almawashi.data.model.checkout.post.Individual
import com.app.almawashi.data.model.checkout.post.IndividualsItemsTransactionsItem
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Gson calls that constructor, so any key missing from the JSON keeps its declared
 * null default. Nullable element types let a JSON array such as [null, {...}] hold a null entry
 * without an error. Being a data class, equals, hashCode and copy cover all properties, so two
 * payloads compare equal only when every field matches.
 */
data class PostCheckoutPayload(
    @SerializedName("redirectUrl")
    val redirectUrl: String? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("country")
    val country: Any? = null,
    @SerializedName("updateDate")
    val updateDate: String? = null,
    @SerializedName("individualNormalPickupLocationId")
    val individualNormalPickupLocationId: Any? = null,
    @SerializedName("orderComments")
    val orderComments: Any? = null,
    @SerializedName("deliveryManEmployee")
    val deliveryManEmployee: Any? = null,
    @SerializedName("individualsItemsTransactions")
    val individualsItemsTransactions: List<IndividualsItemsTransactionsItem?>? = null,
    @SerializedName("individualNormalPickupLocation")
    val individualNormalPickupLocation: Any? = null,
    @SerializedName("charitableOrganizations")
    val charitableOrganizations: Any? = null,
    @SerializedName("secondVendorId")
    val secondVendorId: Int? = null,
    @SerializedName("deliveryManEmployeeId")
    val deliveryManEmployeeId: Any? = null,
    @SerializedName("individualId")
    val individualId: Int? = null,
    @SerializedName("countryId")
    val countryId: Int? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null,
    @SerializedName("eidAlAdhaDeliveryLocations")
    val eidAlAdhaDeliveryLocations: Any? = null,
    @SerializedName("consumedRedeemAmount")
    val consumedRedeemAmount: Int? = null,
    @SerializedName("promoCodeId")
    val promoCodeId: Any? = null,
    @SerializedName("totalAmountFees")
    val totalAmountFees: Double? = null,
    @SerializedName("eidAlAdhaDeliveryLocationsId")
    val eidAlAdhaDeliveryLocationsId: Any? = null,
    @SerializedName("isAlmawshiVendor")
    val isAlmawshiVendor: Boolean? = null,
    @SerializedName("promoCode")
    val promoCode: Any? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("deliveryDate")
    val deliveryDate: String? = null,
    @SerializedName("firstVendorId")
    val firstVendorId: Int? = null,
    @SerializedName("consumedRedeemPoints")
    val consumedRedeemPoints: Int? = null,
    @SerializedName("discountAmountForPromoCode")
    val discountAmountForPromoCode: Double? = null,
    @SerializedName("updatedBy")
    val updatedBy: String? = null,
    @SerializedName("individual")
    val individual: Individual? = null,
    @SerializedName("actualPriceBeforeDiscount")
    val actualPriceBeforeDiscount: Double? = null,
    @SerializedName("deliveryType")
    val deliveryType: String? = null,
    @SerializedName("complainRequetsForIndividuals")
    val complainRequetsForIndividuals: List<Any?>? = null,
    @SerializedName("creationDate")
    val creationDate: String? = null,
    @SerializedName("createdBy")
    val createdBy: String? = null,
    @SerializedName("individualAddress")
    val individualAddress: Any? = null,
    @SerializedName("individualAddressId")
    val individualAddressId: Int? = null,
    @SerializedName("charitableOrganizationsId")
    val charitableOrganizationsId: Any? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("totalNumberOfItems")
    val totalNumberOfItems: Int? = null
)
