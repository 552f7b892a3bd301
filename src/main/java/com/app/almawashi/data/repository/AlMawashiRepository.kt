/*
 * Declares the data-layer contract through which the app's screens reach remote operations for
 * browsing, cart, checkout, accounts, complaints and reviews, and for the delivery, corporate and
 * logistics sides of order handling. Every member is a suspend function, so it must be called from
 * a coroutine or another suspend function. Every result comes back as a SafeApiCall typed by that
 * operation's response model. The interface holds no state and declares no default parameter
 * values, so each call passes all of its inputs and nothing here enforces an order between calls.
 * Guest and registered-user flows appear as parallel members that often share request and response
 * types.
 */
package com.app.almawashi.data.repository

import com.app.almawashi.data.model.addressbook.GetCityAreaResponse
import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatItemsResponse
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.delivery.order.PageCountRequest
import com.app.almawashi.data.network.request.delivery.returnitem.ReturnItemRequest
import com.app.almawashi.data.network.request.individual.accountinformation.UpdateAccountInfoRequest
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.cart.AddToCartRequest
import com.app.almawashi.data.network.request.individual.cart.SaveCartItemsRequest
import com.app.almawashi.data.network.request.individual.cart.UpdateItemQunatityRequest
import com.app.almawashi.data.network.request.individual.changepassword.ChangePasswordRequest
import com.app.almawashi.data.network.request.individual.checkout.AddUserFeedbackRequest
import com.app.almawashi.data.network.request.individual.customerreviews.CustomerReviewsRequest
import com.app.almawashi.data.network.request.individual.customerreviews.WriteReviewsRequest
import com.app.almawashi.data.network.request.individual.dashboard.NotifyMeRequest
import com.app.almawashi.data.network.request.individual.filter.FilterRequest
import com.app.almawashi.data.network.request.individual.forgotpassword.ForgotPasswordRequest
import com.app.almawashi.data.network.request.individual.guestcheckout.GuestRegisterRequest
import com.app.almawashi.data.network.request.individual.login.LoginRequest
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.network.request.individual.register.RegisterRequest
import com.app.almawashi.data.network.request.individual.register.VerifyOTPRequest
import com.app.almawashi.data.network.request.individual.sendcomplain.SendAComplainRequest
import com.app.almawashi.data.network.request.individual.sendfcmtoken.SetFCMTokenRequest
import com.app.almawashi.data.network.request.individual.vendor.VendorsRequest
import com.app.almawashi.data.network.request.logistics.SetOnPrepToOnReadyRequest
import com.app.almawashi.data.network.request.logistics.SetPlacedToOnPrepRequest
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.SystemPropertiesResponse
import com.app.almawashi.data.network.response.delivery.account.DeliveryAccountResponse
import com.app.almawashi.data.network.response.delivery.login.DeliveryLoginResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.corporate.CorporateOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orderdetails.individual.DeliveryOrderDetailsResponse
import com.app.almawashi.data.network.response.delivery.orders.OrdersResponse
import com.app.almawashi.data.network.response.individual.AnimalMeatTypesResponse
import com.app.almawashi.data.network.response.individual.DineInRestaurantListResponse
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryResponse
import com.app.almawashi.data.network.response.individual.account.AccountInfoResponse
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.announcments.GetAnnouncmentsResponse
import com.app.almawashi.data.network.response.individual.cart.SaveCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.UserCartItemsResponse
import com.app.almawashi.data.network.response.individual.cart.add.AddToCartResponse
import com.app.almawashi.data.network.response.individual.cart.clear.ClearCartResponse
import com.app.almawashi.data.network.response.individual.cart.remove.RemoveCartItemResponse
import com.app.almawashi.data.network.response.individual.cart.update.UpdateItemQuantityResponse
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.category.categories.GetCategoriesResponse
import com.app.almawashi.data.network.response.individual.changepassword.ChangePasswordResponse
import com.app.almawashi.data.network.response.individual.checkout.AddCustomerFeedbackResponse
import com.app.almawashi.data.network.response.individual.checkout.CheckoutPayload
import com.app.almawashi.data.network.response.individual.checkout.GetCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.GetDeliveryDatesResponse
import com.app.almawashi.data.network.response.individual.checkout.post.PostCheckoutResponse
import com.app.almawashi.data.network.response.individual.checkout.updatevendorcity.UpdateVendorCityResponse
import com.app.almawashi.data.network.response.individual.checkout.validate.ValidatePromoAndPointsResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.ComplainTypesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.OrderCodesResponse
import com.app.almawashi.data.network.response.individual.contactuscomplain.complains.VendorsComplainResponse
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsResponse
import com.app.almawashi.data.network.response.individual.dashboard.banner.DashboardBannerResponse
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse
import com.app.almawashi.data.network.response.individual.dashboard.itemslist.DashboardResponse
import com.app.almawashi.data.network.response.individual.dashboard.recipes.GetAllRecipesResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.FilterCountryOriginResponse
import com.app.almawashi.data.network.response.individual.filter.cuttype.FilterCutTypeResponse
import com.app.almawashi.data.network.response.individual.filter.itemcode.FilterItemCodeResponse
import com.app.almawashi.data.network.response.individual.filter.resultlist.FilterResultResponse
import com.app.almawashi.data.network.response.individual.filter.vendorlist.FilterVendorListResponse
import com.app.almawashi.data.network.response.individual.guestcheckout.GuestRegisterResponse
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsResponse
import com.app.almawashi.data.network.response.individual.login.LoginResponse
import com.app.almawashi.data.network.response.individual.order.OrderHistoryResponse
import com.app.almawashi.data.network.response.individual.order.details.OrderDetailsResponse
import com.app.almawashi.data.network.response.individual.partners.GetAlmawashiPartnersResponse
import com.app.almawashi.data.network.response.individual.recipes.RecipeMeatItemsResponse
import com.app.almawashi.data.network.response.individual.register.RegisterResponse
import com.app.almawashi.data.network.response.individual.register.city.CityResponse
import com.app.almawashi.data.network.response.individual.smsotp.sendotp.SendOTPResponse
import com.app.almawashi.data.network.response.individual.smsotp.verifyotp.VerifyOTPResponse
import com.app.almawashi.data.network.response.individual.vendors.VendorsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.CategoryMeatItemsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.VendorMeatItemsResponse
import com.app.almawashi.data.network.response.logistics.DeliveryMenResponse
import com.app.almawashi.data.network.response.logistics.IsSingleProductionLineResponse

import okhttp3.MultipartBody
import okhttp3.ResponseBody

/**
 * No member has a default body, so any implementing class, including a test double, must implement
 * every member even if only one is used.
 */
interface AlMawashiRepository {
    suspend fun getCities(): SafeApiCall<GetCitiesResponse>
    /**
     * Has the same empty parameter list and GetCitiesResponse result as getCities, so the only
     * difference visible to a caller is which of the two members it picks for the guest flow.
     */
    suspend fun getCitiesForGuestAsync(): SafeApiCall<GetCitiesResponse>
    /**
     * Takes the city as an Int id, not a name, and returns its areas as GetCityAreaResponse.
     */
    suspend fun getCitiesArea(cityId: Int): SafeApiCall<GetCityAreaResponse>
    /**
     * getDeliveryLoginDetails below takes the same LoginRequest type but yields
     * DeliveryLoginResponse, so one request model serves both login kinds.
     */
    suspend fun getLoginDetails(loginRequest: LoginRequest): SafeApiCall<LoginResponse>
    /**
     * The complaint form's order codes and vendors are keyed by the user's Int id, while
     * getComplainTypes takes no argument and does not vary per user.
     */
    suspend fun getOrderCodesByRegId(userId: Int): SafeApiCall<OrderCodesResponse>
    suspend fun getComplainTypes(): SafeApiCall<ComplainTypesResponse>
    suspend fun getVendorsByRegId(userId: Int): SafeApiCall<VendorsComplainResponse>
    /**
     * The result type ChangePasswordResponse is shared by fifteen members of this interface,
     * including password changes, FCM tokens, returns, deliveries, reviews, reward points and
     * address deletion, so any change to that model affects all of them.
     */
    suspend fun sendComplain(sendAComplainRequest: SendAComplainRequest): SafeApiCall<ChangePasswordResponse>
    /**
     * getGuestOrderHistoryAsync has the same Int parameter and OrderHistoryResponse result, so
     * both histories can be rendered by the same code.
     */
    suspend fun getOrderHistory(userId: Int): SafeApiCall<OrderHistoryResponse>
    suspend fun getCategories(): SafeApiCall<GetCategoriesResponse>
    /**
     * All four parameters are Int, so swapping any two still compiles; named arguments at the call
     * site keep them in place. showExpressOnly is typed Int rather than Boolean.
     */
    suspend fun getCategoryMeatItems(
        categoryId: Int,
        specialId: Int,
        pageNum: Int,
        showExpressOnly: Int
    ): SafeApiCall<CategoryMeatItemsResponse>

    /**
     * Fetching one item's details takes the user id as well as the item id, and both are Int, so
     * their order matters.
     */
    suspend fun getMeatItemDetails(itemId: Int, userId: Int): SafeApiCall<GetMeatItemsResponse>
    /**
     * Pages by pageNum, like getMeatItemsByRecipe below, which also takes its key first and the
     * page second.
     */
    suspend fun getMeatItemsByItemCode(itemCode: Int, pageNum: Int): SafeApiCall<ItemCodeMeatItemsResponse>
    suspend fun getMeatItemsByRecipe(recipeID: Int, pageNum: Int): SafeApiCall<RecipeMeatItemsResponse>
    /**
     * getGuestUserAddressBookAsync has the same signature and result, so a guest and a registered
     * user's address books parse into the same model.
     */
    suspend fun getUserAddressBook(userId: Int): SafeApiCall<UserAddressBookResponse>
    suspend fun getGuestUserAddressBookAsync(userId: Int): SafeApiCall<UserAddressBookResponse>
    /**
     * Takes a VendorsRequest object rather than a plain id, unlike most lookups in this interface.
     */
    suspend fun getVendors(vendorsRequest: VendorsRequest): SafeApiCall<VendorsResponse>
    /**
     * The order here is vendorId, pageNum, specialCatId, while getCategoryMeatItems puts the
     * special id before the page. For example, a positional call copied as (3, 7, 1) would request
     * page 7 with special category 1 instead of page 1 with special category 7.
     */
    suspend fun getVendorMeatItems(
        vendorId: Int,
        pageNum: Int, specialCatId: Int
    ): SafeApiCall<VendorMeatItemsResponse>

    /**
     * The guest variant receives the cart contents in a SaveCartItemsRequest, the same type that
     * saveGuestCartListAsync and saveCartItems take, while validateUserCart below receives only a
     * user id.
     */
    suspend fun validateCartGuestAsync(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<ValidateCartResponse>
    suspend fun validateUserCart(userId: Int): SafeApiCall<ValidateCartResponse>
    /**
     * deliveryChangePassword uses the same request and response types, so one form model can drive
     * both password changes.
     */
    suspend fun changePassword(changePasswordRequest: ChangePasswordRequest): SafeApiCall<ChangePasswordResponse>
    suspend fun getUserCartItems(userId: Int): SafeApiCall<UserCartItemsResponse>
    suspend fun getSystemProperties(): SafeApiCall<SystemPropertiesResponse>
    /**
     * Changes a quantity through a request object. removeCartItem removes a single item by its
     * cart-item id, and clearCart clears by user id.
     */
    suspend fun updateItemQuantity(updateItemQuantityRequest: UpdateItemQunatityRequest): SafeApiCall<UpdateItemQuantityResponse>
    /**
     * Takes the mobile number as a raw String. The matching verifyMobileNumberOTP takes a
     * VerifyOTPRequest from the register request package.
     */
    suspend fun sendSmsWithOtp(mobileNumber: String): SafeApiCall<SendOTPResponse>
    suspend fun verifyMobileNumberOTP(verifyOTPRequest: VerifyOTPRequest): SafeApiCall<VerifyOTPResponse>
    suspend fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest): SafeApiCall<ChangePasswordResponse>
    suspend fun getDashboardBannerDetails(): SafeApiCall<DashboardBannerResponse>
    suspend fun getDashboardDetails(): SafeApiCall<DashboardResponse>
    /**
     * searchKey is non-nullable, so callers must pass a String value together with the page
     * number.
     */
    suspend fun getAllRecipes(pageNum: Int, searchKey: String): SafeApiCall<GetAllRecipesResponse>
    suspend fun getAccountInfo(userId: Int): SafeApiCall<AccountInfoResponse>
    /**
     * Returns the same AccountInfoResponse as getAccountInfo, so the update result can be handled
     * by the code that handles the read.
     */
    suspend fun updateAccountInfo(updateAccountInfoRequest: UpdateAccountInfoRequest): SafeApiCall<AccountInfoResponse>
    /**
     * editAddress and addGuestAddressAsync take the same AddAddressRequest and return
     * AddAddressResponse, so one request builder serves all three.
     */
    suspend fun addAddressBook(addAddressRequest: AddAddressRequest): SafeApiCall<AddAddressResponse>
    suspend fun getRestaurantListAsync(): SafeApiCall<DineInRestaurantListResponse>
    suspend fun getVendorSpecialCategories(vendorId: Int): SafeApiCall<VendorSpecialCategoryResponse>
    /**
     * Returns CityResponse from the register response package, a different model from the
     * GetCitiesResponse returned by getCities.
     */
    suspend fun getCountryCities(countryId: Int): SafeApiCall<CityResponse>
    suspend fun getGuestOrderHistoryAsync(userId: Int): SafeApiCall<OrderHistoryResponse>
    suspend fun editAddress(editAddressRequest: AddAddressRequest): SafeApiCall<AddAddressResponse>
    /**
     * Keys the order by a String id and returns PostCheckoutResponse, the same type as
     * postUserCheckout and postGuestUserCheckoutAsync.
     */
    suspend fun getUserReCheckout(orderId: String): SafeApiCall<PostCheckoutResponse>
    /**
     * Both arguments are Int and the result is the generic BaseResponse rather than an
     * account-specific model.
     */
    suspend fun deleteAccount(userId: Int, delFlag: Int): SafeApiCall<BaseResponse>
    /**
     * The result is OkHttp's raw ResponseBody instead of a parsed model. In OkHttp, a ResponseBody
     * holds a resource that is released only when the body is fully read or closed.
     */
    suspend fun logoutUser(logoutRequest: LogoutRequest): SafeApiCall<ResponseBody>
    suspend fun registerGuestAsync(guestRegisterRequest: GuestRegisterRequest): SafeApiCall<GuestRegisterResponse>
    suspend fun updateVendorCityItemsAsync(userId: Int): SafeApiCall<UpdateVendorCityResponse>
    suspend fun postGuestUserCheckoutAsync(checkoutPayload: CheckoutPayload): SafeApiCall<PostCheckoutResponse>
    /**
     * Returns ValidateCartResponse, the same model as the two cart validations above, though it
     * takes only a user id.
     */
    suspend fun validateVendorCityAsync(userId: Int): SafeApiCall<ValidateCartResponse>
    suspend fun saveGuestCartListAsync(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<SaveCartItemsResponse>
    suspend fun getIsFastDeliveryForLocation(): SafeApiCall<GuestLocationResponse>
    /**
     * All three parameters are Int, so positional calls can transpose addressId, coType and userId
     * without a compile error.
     */
    suspend fun getDeliveryDates(
        addressId: Int,
        coType: Int, userId: Int
    ): SafeApiCall<GetDeliveryDatesResponse>

    /**
     * Takes a String order id and returns OrderDetailsResponse, the same type as getOrderDetails
     * below, so guest and user order summaries share one model.
     */
    suspend fun guestOrderSummaryAsync(orderId: String): SafeApiCall<OrderDetailsResponse>
    suspend fun saveCartItems(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<SaveCartItemsResponse>
    /**
     * guestUserCheckoutAsync has the same Int parameter and GetCheckoutResponse result.
     */
    suspend fun getUserCheckout(userId: Int): SafeApiCall<GetCheckoutResponse>
    suspend fun getOrderDetails(orderInfoId: String): SafeApiCall<OrderDetailsResponse>
    suspend fun guestUserCheckoutAsync(userId: Int): SafeApiCall<GetCheckoutResponse>
    /**
     * getFilterVendorList also takes a FilterRequest, so the same filter object can feed both the
     * country-of-origin and vendor lookups.
     */
    suspend fun getCountriesByVendor(filterRequest: FilterRequest): SafeApiCall<FilterCountryOriginResponse>
    suspend fun getFilterItemCodes(): SafeApiCall<FilterItemCodeResponse>
    suspend fun getAnimalMeatTypes(): SafeApiCall<AnimalMeatTypesResponse>
    /**
     * Cut types are fetched per meat id, while getAnimalMeatTypes and getFilterItemCodes take no
     * arguments.
     */
    suspend fun getFilterCutTypesByMeatType(meatId: Int): SafeApiCall<FilterCutTypeResponse>
    suspend fun getFilterVendorList(filterRequest: FilterRequest): SafeApiCall<FilterVendorListResponse>
    /**
     * Takes eleven positional values, ten Int and one String, with no defaults. A search narrowed
     * only by category still has to supply every other id, page, searchKey and showExpressOnly, so
     * named arguments are the practical way to keep values in their slots.
     */
    suspend fun getFilterResultsItems(
        pageNumber: Int,
        countryOfOriginId: Int,
        meatTypeId: Int,
        cutTypeId: Int,
        vendorId: Int,
        itemCodeId: Int,
        categoryId: Int,
        specialCatId: Int,
        searchKey: String,
        recipeId: Int, showExpressOnly: Int
    ): SafeApiCall<FilterResultResponse>

    suspend fun removeCartItem(cartItemId: Int): SafeApiCall<RemoveCartItemResponse>
    suspend fun clearCart(userId: Int): SafeApiCall<ClearCartResponse>
    /**
     * Takes no arguments and returns only the generic BaseResponse.
     */
    suspend fun versionApp(): SafeApiCall<BaseResponse>
    suspend fun getAnnouncements(): SafeApiCall<GetAnnouncmentsResponse>
    suspend fun getAlmawashiPartners(): SafeApiCall<GetAlmawashiPartnersResponse>
    suspend fun getDeliveryLoginDetails(loginRequest: LoginRequest): SafeApiCall<DeliveryLoginResponse>
    suspend fun getIndividualRegistration(registerRequest: RegisterRequest): SafeApiCall<RegisterResponse>
    /**
     * Delivered and cancelled lists are keyed by an Int id plus a PageCountRequest, which carries
     * the paging.
     */
    suspend fun getDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    suspend fun getCancelledOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    /**
     * Unlike the delivered and cancelled lists, this list and getPlacedOrders are keyed by a
     * String order code.
     */
    suspend fun getOnPreparationOrders(
        orderCode: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    /**
     * Adds a searchKey String between the id and the paging request, as do the corporate waiting
     * and ready lists and getLogisticsReadyOrders.
     */
    suspend fun getReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    suspend fun getDeliveryAccountInfo(userId: Int): SafeApiCall<DeliveryAccountResponse>
    /**
     * getOrderDetailsByOrderCode returns the same DeliveryOrderDetailsResponse from a String code,
     * so one order can be loaded either by Int id or by code.
     */
    suspend fun getDeliveryOrderDetails(orderId: Int): SafeApiCall<DeliveryOrderDetailsResponse>
    /**
     * setAnonFCMToken takes the same SetFCMTokenRequest, so one token payload serves both the
     * individual and the anonymous registration.
     */
    suspend fun setFCMTokenForIndivUser(setFCMTokenRequest: SetFCMTokenRequest): SafeApiCall<ChangePasswordResponse>
    suspend fun deliveryChangePassword(changePasswordRequest: ChangePasswordRequest): SafeApiCall<ChangePasswordResponse>
    suspend fun addToCart(addToCartRequest: AddToCartRequest): SafeApiCall<AddToCartResponse>
    suspend fun getOrderDetailsByOrderCode(orderCode: String): SafeApiCall<DeliveryOrderDetailsResponse>
    /**
     * The individual return passes the item id separately from the ReturnItemRequest, while
     * setCorporateOrderItemAsReturned takes only the request.
     */
    suspend fun setOrderItemAsReturned(itemId: Int, returnItemRequest: ReturnItemRequest): SafeApiCall<ChangePasswordResponse>
    suspend fun setOrderAsDelivered(id: Int): SafeApiCall<ChangePasswordResponse>
    /**
     * Reviews are read through CustomerReviewsRequest and written through WriteReviewsRequest, and
     * the write returns ChangePasswordResponse.
     */
    suspend fun getReviewRatesByMeatID(customerReviewsRequest: CustomerReviewsRequest): SafeApiCall<CustomerReviewsResponse>
    suspend fun addCustomerReview(writeReviewsRequest: WriteReviewsRequest): SafeApiCall<ChangePasswordResponse>

    suspend fun getDeliveryMen(): SafeApiCall<DeliveryMenResponse>
    /**
     * Takes the order code and a delivery man id as separate arguments. setOnPrepToReadyPost sends
     * a SetOnPrepToOnReadyRequest object instead, and both return BaseResponse.
     */
    suspend fun setOnPrepToReady(orderCode: String,deliveryManId:Int): SafeApiCall<BaseResponse>
    suspend fun getPlacedOrders(
        orderCode: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    suspend fun getIsSingleProductionLine(): SafeApiCall<IsSingleProductionLineResponse>
    /**
     * Takes only the order code. setPlacedToOnPrepPost carries the same transition input as a
     * SetPlacedToOnPrepRequest object.
     */
    suspend fun setPlacedToOnPrep(orderCode: String): SafeApiCall<BaseResponse>
    suspend fun setCorporateOrderItemAsReturned(returnItemRequest: ReturnItemRequest): SafeApiCall<ChangePasswordResponse>
    /**
     * Corporate details come back as CorporateOrderDetailsResponse, a different model from the
     * individual DeliveryOrderDetailsResponse, although both are keyed by an Int order id.
     */
    suspend fun getCorporateOrderDetails(orderId: Int): SafeApiCall<CorporateOrderDetailsResponse>
    suspend fun setCorporateOrderAsDelivered(id: Int): SafeApiCall<ChangePasswordResponse>
    /**
     * The corporate delivered and cancelled lists have the same shape as the individual ones: an
     * Int id and a PageCountRequest returning OrdersResponse.
     */
    suspend fun getCorporateDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    suspend fun getCorporateCancelledOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    /**
     * The waiting and ready corporate lists take a searchKey, like getReadyOrders, and still
     * return the shared OrdersResponse.
     */
    suspend fun getCorpoWaitingOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    suspend fun getCorpoReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    /**
     * Takes only the Int id and returns ChangePasswordResponse, like the corporate delivered and
     * returned updates.
     */
    suspend fun setCorporateOrderWaiting(id: Int): SafeApiCall<ChangePasswordResponse>
    /**
     * Takes the same CheckoutPayload as postUserCheckout and postGuestUserCheckoutAsync, so one
     * payload can be validated and then posted without being converted.
     */
    suspend fun validatePromoAndPoints(checkoutPayload: CheckoutPayload): SafeApiCall<ValidatePromoAndPointsResponse>
    /**
     * A read keyed by user id that returns ChangePasswordResponse, not a points-specific model.
     */
    suspend fun getUserRewardPoints(userId: Int): SafeApiCall<ChangePasswordResponse>
    /**
     * addGuestFeedbackAsync takes the same AddUserFeedbackRequest and returns
     * AddCustomerFeedbackResponse, so guest and user feedback share both models.
     */
    suspend fun addUserFeedback(addUserFeedbackRequest: AddUserFeedbackRequest): SafeApiCall<AddCustomerFeedbackResponse>
    suspend fun setAnonFCMToken(setFCMTokenRequest: SetFCMTokenRequest): SafeApiCall<ChangePasswordResponse>

    suspend fun setOnPrepToReadyPost(setOnPrepToOnReadyRequest: SetOnPrepToOnReadyRequest): SafeApiCall<BaseResponse>
    suspend fun setPlacedToOnPrepPost(setPlacedToOnPrepPost: SetPlacedToOnPrepRequest): SafeApiCall<BaseResponse>


    suspend fun addGuestAddressAsync(addAddressRequest: AddAddressRequest): SafeApiCall<AddAddressResponse>
    suspend fun addGuestFeedbackAsync(addUserFeedbackRequest: AddUserFeedbackRequest): SafeApiCall<AddCustomerFeedbackResponse>
    /**
     * Deletes by address id alone, with no user id in the signature.
     */
    suspend fun deleteAddress(addressId: Int): SafeApiCall<ChangePasswordResponse>
    suspend fun postUserCheckout(checkoutPayload: CheckoutPayload): SafeApiCall<PostCheckoutResponse>
    suspend fun notifyMeWhenAvailable(notifyMeRequest: NotifyMeRequest): SafeApiCall<ChangePasswordResponse>
    /**
     * The logistics ready and delivered lists mirror the delivery-side ones: an Int id, a
     * searchKey only for the ready list, and a PageCountRequest, all returning OrdersResponse.
     */
    suspend fun getLogisticsReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    suspend fun getLogisticsDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse>

    /**
     * Each MultipartBody.Part carries its own headers and body, and the list type also admits an
     * empty list. orderId and type are plain Int values, and the result is the generic
     * BaseResponse.
     */
    suspend fun uploadEmiratesIDPhotos(orderId:Int, type:Int, files: List<MultipartBody.Part>): SafeApiCall<BaseResponse>


}
