/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps an HTTP verb and a relative
 * path to a request built from path segments, query parameters, a serialized body or multipart
 * parts, and it names the type the reply is decoded into. Retrofit builds the implementation at
 * runtime and the interface holds no state, so calls share only the base URL, client and
 * converters configured on that Retrofit instance. Every method returns a Deferred to be awaited,
 * except the two that return Call and must be run explicitly with execute or enqueue; Retrofit can
 * build Deferred methods only when a call adapter for Deferred is registered.
 */
package com.app.almawashi.data.network.networkservice

import com.app.almawashi.data.model.addressbook.GetCityAreaResponse
import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatItemsResponse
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
import com.app.almawashi.data.network.request.individual.refreshtoken.RefreshTokenRequest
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
import com.app.almawashi.data.network.response.individual.refreshtoken.RefreshTokenResponse
import com.app.almawashi.data.network.response.individual.register.RegisterResponse
import com.app.almawashi.data.network.response.individual.register.city.CityResponse
import com.app.almawashi.data.network.response.individual.smsotp.sendotp.SendOTPResponse
import com.app.almawashi.data.network.response.individual.smsotp.verifyotp.VerifyOTPResponse
import com.app.almawashi.data.network.response.individual.vendors.VendorsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.CategoryMeatItemsResponse
import com.app.almawashi.data.network.response.individual.vendors.items.VendorMeatItemsResponse
import com.app.almawashi.data.network.response.logistics.DeliveryMenResponse
import com.app.almawashi.data.network.response.logistics.IsSingleProductionLineResponse

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths are relative and have no leading slash, so each one resolves against the base URL of the
 * Retrofit instance that creates this interface. A path, or its letter case, must match the server
 * exactly as written. The Kotlin parameter names play no part in the request, because Retrofit
 * takes each name from its annotation.
 */
interface ApiService {

    /**
     * The Kotlin default arguments are filled in by the caller before Retrofit sees the call. A
     * plain versionApp() therefore requests Version/App?version=6.0.2&platform=0, and a caller can
     * override either value to send a different one.
     */
    @GET("Version/App")
    fun versionApp(
        @Query("version") version: String = "6.0.2",
        @Query("platform") platform: Int = 0,
    ): Deferred<BaseResponse>

    @GET("MobileCategory/GetCategories")
    fun getCategories(): Deferred<GetCategoriesResponse>

    /**
     * All four values are placed into the path in order, so catID=2, specialId=0, pageNum=1,
     * showExpressOnly=1 produces MobileCategory/GetMeatItemsByCategoryID/2/0/1/1. The express flag
     * travels as an Int segment, not as a query parameter.
     */
    @GET("MobileCategory/GetMeatItemsByCategoryID/{catID}/{specialId}/{pageNum}/{showExpressOnly}")
    fun getCategoryMeatItems(@Path(value = "catID") catID: Int,
                             @Path(value = "specialId") specialId: Int,
                             @Path(value = "pageNum") pageNum: Int,
                             @Path(value = "showExpressOnly") showExpressOnly: Int,
    ): Deferred<CategoryMeatItemsResponse>

    /**
     * The item code and the page number are both required path segments; paging is driven by the
     * caller incrementing pageNum.
     */
    @GET("MobileCategory/GetMeatItemsByItemCodes/{itemCodeID}/{pageNum}")
    fun getMeatItemByItemCodes(
        @Path(value = "itemCodeID") itemCodeID: Int,
        @Path(value = "pageNum") pageNum: Int
    ): Deferred<ItemCodeMeatItemsResponse>

    /**
     * Takes no parameters, so every call sends the same request.
     */
    @GET("MobileDashboard/GetPartners")
    fun getAlmawashiPartners(): Deferred<GetAlmawashiPartnersResponse>

    /**
     * Filter criteria are sent as the serialized VendorsRequest body rather than in the URL, which
     * is why this lookup uses POST.
     */
    @POST("Vendor/GetVendors")
    fun getVendorsList(@Body vendorsRequest: VendorsRequest): Deferred<VendorsResponse>

    /**
     * The cart item to add is serialized from AddToCartRequest by the configured body converter.
     */
    @POST("Cart/UserAddToCart")
    fun addToCart(@Body cartItemsRequest: AddToCartRequest): Deferred<AddToCartResponse>

    /**
     * The cart is identified only by the user id in the path; no body or query is sent.
     */
    @GET("Cart/UserViewCart/{userId}")
    fun getUserCartItems(@Path("userId") userId: Int): Deferred<UserCartItemsResponse>

    /**
     * Sent as a GET with the user id in the path, although the reply type is a clear-cart result.
     */
    @GET("Cart/UserClearCart/{userId}")
    fun clearCart(@Path("userId") userId: Int): Deferred<ClearCartResponse>

    /**
     * The same SaveCartItemsRequest type is also sent to the guest save and guest validate
     * endpoints below, so changing its fields affects all three calls.
     */
    @POST("Cart/SaveCartList")
    fun saveCartList(@Body cartItemsRequest: SaveCartItemsRequest): Deferred<SaveCartItemsResponse>

    /**
     * The same User/LoginUser endpoint and LoginRequest body are declared again in the delivery
     * section with DeliveryLoginResponse as the reply type. As a result, one server route is
     * decoded into two different models, depending on which method the caller uses.
     */
    @POST("User/LoginUser")
    fun getLoginDetails(@Body loginRequest: LoginRequest): Deferred<LoginResponse>

    /**
     * Removes a single line item by its cart item id, not by user or product id.
     */
    @GET("Cart/UserRemoveItem/{cartItemId}")
    fun removeCartItem(@Path(value = "cartItemId") cartItemId: Int): Deferred<RemoveCartItemResponse>

    /**
     * The new quantity and the target item travel in the UpdateItemQunatityRequest body.
     */
    @POST("Cart/UserUpdateQty")
    fun updateItemQuantity(@Body cartItemsRequest: UpdateItemQunatityRequest): Deferred<UpdateItemQuantityResponse>

    /**
     * The vendor id is the only input and fills the {vID} segment.
     */
    @GET("Vendor/GetVendorSpecialCategories/{vID}")
    fun getVendorSpecialCategories(@Path("vID") vID: Int): Deferred<VendorSpecialCategoryResponse>

    /**
     * Mixes path and query parameters. For example, vendorId=5, pageNum=1, specialCatId=3 yields
     * MobileCategory/GetMeatItemsByVendorID/5/1?catID=3. The Kotlin name specialCatId is sent
     * under the query key catID.
     */
    @GET("MobileCategory/GetMeatItemsByVendorID/{vendorId}/{pageNum}")
    fun getVendorMeatItems(
        @Path(value = "vendorId") vendorId: Int,
        @Path(value = "pageNum") pageNum: Int,
        @Query("catID") specialCatId: Int,
    ): Deferred<VendorMeatItemsResponse>

    /**
     * Shares AddAddressRequest with editAddress and addGuestAddressAsync, so that one request type
     * feeds the add, edit and guest-add routes.
     */
    @POST("Account/AddAddress")
    fun addAddressBook(@Body addAddressRequest: AddAddressRequest): Deferred<AddAddressResponse>

    /**
     * Returns the same GetCitiesResponse type as getCitiesForGuestAsync, although the two calls
     * use different paths.
     */
    @GET("Account/GetCities")
    fun getCities(): Deferred<GetCitiesResponse>

    /**
     * Cities are looked up by a country id, unlike getCities, which takes no input.
     */
    @GET("Portal/GetCountryCities/{userCountryId}")
    fun getCountryCities(@Path("userCountryId") userCountryId: Int): Deferred<CityResponse>

    /**
     * The path segment is written as GetAddressBok and must stay exactly as the server expects it.
     */
    @GET("Account/GetAddressBok/{userId}")
    fun getUserAddressBook(@Path(value = "userId") userId: Int): Deferred<UserAddressBookResponse>

    /**
     * The Kotlin parameter cityid fills the {cityId} placeholder, because Retrofit matches on the
     * annotation value and ignores the parameter name.
     */
    @GET("Portal/GetCityAreas/{cityId}")
    fun getCitiesArea(@Path(value = "cityId") cityid: Int): Deferred<GetCityAreaResponse>

    /**
     * Shares its path with postUserCheckout; only the verb and the presence of a body distinguish
     * the two routes.
     */
    @GET("User/UserCheckout/{userId}")
    fun getUserCheckout(@Path(value = "userId") userId: Int): Deferred<GetCheckoutResponse>

    /**
     * CheckoutPayload is also the body type of validatePromoAndPoints and
     * postGuestUserCheckoutAsync, so one payload shape serves validation and both checkout flows.
     */
    @POST("User/UserCheckout")
    fun postUserCheckout(@Body checkoutPayload: CheckoutPayload): Deferred<PostCheckoutResponse>

    /**
     * Decoded into AccountInfoResponse, the same reply type that getAccountInfo uses.
     */
    @POST("Account/UpdateAccountInfo")
    fun updateAccountInfo(@Body updateAccountInfoRequest: UpdateAccountInfoRequest): Deferred<AccountInfoResponse>

    /**
     * ChangePasswordResponse is the reply type for many unrelated endpoints in this interface,
     * such as address deletion, reward points, complaints, reviews and delivery status changes.
     * Any change to that class alters how all of those replies are parsed.
     */
    @POST("Account/ChangePassword")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Deferred<ChangePasswordResponse>

    /**
     * Account data is fetched by user id in the path; the update counterpart is the POST above.
     */
    @GET("Account/GetAccountInfo/{userId}")
    fun getAccountInfo(@Path("userId") userId: Int): Deferred<AccountInfoResponse>

    /**
     * A delete that is sent as a GET, with the address id in the path.
     */
    @GET("Account/DeleteAddress/{addressId}")
    fun deleteAddress(@Path(value = "addressId") addressId: Int): Deferred<ChangePasswordResponse>

    /**
     * Uses the same request and response types as addAddressBook; what separates an edit from an
     * add is only the route.
     */
    @POST("Account/EditAddress")
    fun editAddress(@Body editAddressRequest: AddAddressRequest): Deferred<AddAddressResponse>

    /**
     * Parameterless dashboard fetch.
     */
    @GET("MobileDashboard/GetDashboardDetails")
    fun getDashboardDetails(): Deferred<DashboardResponse>

    /**
     * History is requested for one user id with no paging parameters.
     */
    @GET("Account/GetOrderHistory/{userId}")
    fun getOrderHistory(
        @Path("userId") userId: Int
    ): Deferred<OrderHistoryResponse>

    /**
     * Paged like the other meat-item lists, with the recipe id and page number as path segments.
     */
    @GET("MobileCategory/GetMeatItemsByRecipeID/{recipeID}/{pageNum}")
    fun getMeatItemByRecipe(
        @Path(value = "recipeID") recipeID: Int,
        @Path(value = "pageNum") pageNum: Int
    ): Deferred<RecipeMeatItemsResponse>

    /**
     * Posts the same CheckoutPayload type as the checkout submission, but it is decoded into
     * ValidatePromoAndPointsResponse.
     */
    @POST("User/ValidatePromoAndPoints")
    fun validatePromoAndPoints(@Body checkoutPayload: CheckoutPayload): Deferred<ValidatePromoAndPointsResponse>

    /**
     * A read sent as a GET by user id, yet it is decoded into ChangePasswordResponse.
     */
    @GET("User/GetUserRewardPoints/{userId}")
    fun getUserRewardPoints(@Path("userId") userId: Int): Deferred<ChangePasswordResponse>

    // Guest user mode region

    @POST("User/RegisterGuest")
    fun registerGuestAsync(
        @Body guestRegisterRequest: GuestRegisterRequest
    ): Deferred<GuestRegisterResponse>

    /**
     * Guest counterpart of getCities, decoding into the same response type.
     */
    @GET("Account/GetCitiesForGuest")
    fun getCitiesForGuestAsync(): Deferred<GetCitiesResponse>

    /**
     * Same body and response types as saveCartList, posted to the guest route.
     */
    @POST("Cart/SaveGuestCartList")
    fun saveGuestCartListAsync(@Body cartItemsRequest: SaveCartItemsRequest): Deferred<SaveCartItemsResponse>

    /**
     * Posts a full SaveCartItemsRequest for validation, whereas validateUserCart validates by user
     * id alone.
     */
    @POST("Cart/ValidateCartGuest")
    fun validateCartGuestAsync(@Body cartItemsRequest: SaveCartItemsRequest): Deferred<ValidateCartResponse>

    /**
     * Guest address book keyed by the same Int user id form as the registered-user variant.
     */
    @GET("Account/GetGuestAddressBook/{userId}")
    fun getGuestUserAddressBookAsync(@Path(value = "userId") userId: Int): Deferred<UserAddressBookResponse>

    /**
     * Guest counterpart of addAddressBook, using identical request and response types.
     */
    @POST("Account/AddGuestAddress")
    fun addGuestAddressAsync(@Body addAddressRequest: AddAddressRequest): Deferred<AddAddressResponse>

    /**
     * A GET keyed by user id that returns UpdateVendorCityResponse; no body is sent.
     */
    @GET("Cart/UpdateVendorCityItems/{userId}")
    fun updateVendorCityItemsAsync(@Path(value = "userId") userId: Int): Deferred<UpdateVendorCityResponse>

    /**
     * Guest checkout submission, mirroring postUserCheckout with the same payload and reply types.
     */
    @POST("User/GuestUserCheckout")
    fun postGuestUserCheckoutAsync(@Body checkoutPayload: CheckoutPayload): Deferred<PostCheckoutResponse>

    /**
     * Shares its path with postGuestUserCheckoutAsync; the GET form takes the user id and returns
     * GetCheckoutResponse.
     */
    @GET("User/GuestUserCheckout/{userId}")
    fun guestUserCheckoutAsync(@Path(value = "userId") userId: Int): Deferred<GetCheckoutResponse>

    /**
     * The order identifier here is a String placed in the path, not an Int. Retrofit URL-encodes
     * it because encoded is not set.
     */
    @GET("User/GetGuestOrderSummary/{OrderInfoId}")
    fun guestOrderSummaryAsync(@Path("OrderInfoId") orderInfoId: String): Deferred<OrderDetailsResponse>

    /**
     * Guest counterpart of getOrderHistory, decoding into the same OrderHistoryResponse.
     */
    @GET("Account/GetGuestOrderHistory/{userId}")
    fun getGuestOrderHistoryAsync(@Path(value = "userId") userId: Int): Deferred<OrderHistoryResponse>

    /**
     * Uses the same AddUserFeedbackRequest body as addUserFeedback, posted to the guest route.
     */
    @POST("User/AddGuestFeedback")
    fun addGuestFeedbackAsync(@Body addUserFeedbackRequest: AddUserFeedbackRequest): Deferred<AddCustomerFeedbackResponse>

    //endregion Guest user mode region

    @GET("MobileDashboard/GetSpecialAnnouncements")
    fun getAnnouncements(): Deferred<GetAnnouncmentsResponse>

    /**
     * Parameterless banner fetch for the dashboard.
     */
    @GET("MobileDashboard/GetBannerDetails")
    fun getDashboardBannerDetails(): Deferred<DashboardBannerResponse>

    /**
     * Returns ValidateCartResponse, the same type that validateUserCart and validateCartGuestAsync
     * return, so one model carries the results of all three validations.
     */
    @GET("Cart/ValidateVendorCity/{userId}")
    fun validateVendorCityAsync(@Path(value = "userId") userId: Int): Deferred<ValidateCartResponse>

    /**
     * Validation for a registered user is keyed only by the user id in the path.
     */
    @GET("Cart/MobileValidateCart/{userId}")
    fun validateUserCart(@Path(value = "userId") userId: Int): Deferred<ValidateCartResponse>

    /**
     * Returns the raw ResponseBody, so no model conversion is applied and the caller reads the
     * bytes itself. logoutUserCallable posts to the same route and returns a Call instead.
     */
    @POST("User/LogoutIndividualUser")
    fun logoutUser(@Body logoutRequest: LogoutRequest): Deferred<ResponseBody>

    /**
     * The registration data is sent as the serialized RegisterRequest body.
     */
    @POST("User/RegisterIndividual")
    fun registerIndividual(@Body registerRequest: RegisterRequest): Deferred<RegisterResponse>

    /**
     * The body is a bare String, so its wire format depends entirely on the body converter
     * configured on the Retrofit instance; no wrapping object or field name is added.
     */
    @POST("Portal/SendSmsWithOtp")
    fun sendSmsWithOtp(@Body contactNumber: String): Deferred<SendOTPResponse>

    /**
     * The code to check and the number it belongs to are carried together in VerifyOTPRequest.
     */
    @POST("Portal/VerifyMobileNumberOTP")
    fun verifyMobileNumberOTP(@Body verifyOTPRequest: VerifyOTPRequest): Deferred<VerifyOTPResponse>

    /**
     * Takes the same SetFCMTokenRequest type as setFCMTokenForIndivUser; only the route differs
     * between the anonymous and individual-user registration.
     */
    @POST("User/SetAnonFCMToken")
    fun setAnonFCMToken(@Body setFCMTokenRequest: SetFCMTokenRequest): Deferred<ChangePasswordResponse>

    @POST("User/SetFCMTokenForIndivUser")
    fun setFCMTokenForIndivUser(@Body setFCMTokenRequest: SetFCMTokenRequest): Deferred<ChangePasswordResponse>

    /**
     * The complaint details travel in the SendAComplainRequest body, and the reply uses the shared
     * ChangePasswordResponse type.
     */
    @POST("Product/AddCustomerComplain")
    fun sendComplain(@Body sendAComplainRequest: SendAComplainRequest): Deferred<ChangePasswordResponse>

    /**
     * Registers a stock-notification request; the reply type is again ChangePasswordResponse.
     */
    @POST("Product/AddNotifyMeInStock")
    fun notifyMeWhenAvailable(@Body notifyMeRequest: NotifyMeRequest): Deferred<ChangePasswordResponse>

    /**
     * Submits a review body; reading reviews goes through getReviewRatesByMeatID instead.
     */
    @POST("Product/AddCustomerReview")
    fun addCustomerReview(@Body writeReviewsRequest: WriteReviewsRequest): Deferred<ChangePasswordResponse>

    /**
     * Sent as a POST even though it reads data, because the meat id and any further criteria are
     * carried in the CustomerReviewsRequest body.
     */
    @POST("Product/GetReviewRatesByMeatID")
    fun getReviewRatesByMeatID(@Body customerReviewsRequest: CustomerReviewsRequest): Deferred<CustomerReviewsResponse>

    /**
     * Registered-user feedback, posted to a different route than the guest version with the same
     * body type.
     */
    @POST("User/AddCustomerFeedback")
    fun addUserFeedback(@Body addUserFeedbackRequest: AddUserFeedbackRequest): Deferred<AddCustomerFeedbackResponse>

    /**
     * The ForgotPasswordRequest body is posted, and the result decodes into
     * ChangePasswordResponse.
     */
    @POST("Portal/ForgotPassword")
    fun forgotPassword(@Body forgotPasswordRequest: ForgotPasswordRequest): Deferred<ChangePasswordResponse>

    /**
     * FilterRequest is shared with getCountriesByVendor, so the same filter object can drive both
     * the vendor list and the country-of-origin list.
     */
    @POST("Filters/GetVendorList")
    fun getFilterVendorList(@Body filterRequest: FilterRequest): Deferred<FilterVendorListResponse>

    /**
     * Parameterless list of item codes for the filters.
     */
    @GET("Filters/GetItemCodes")
    fun getFilterItemCodes(): Deferred<FilterItemCodeResponse>

    @POST("Filters/GetCountriesByVendor")
    fun getCountriesByVendor(@Body filterRequest: FilterRequest): Deferred<FilterCountryOriginResponse>

    /**
     * The Kotlin parameter code fills the {mType} segment.
     */
    @GET("Filters/GetCutTypesByMeatType/{mType}")
    fun getFilterCutTypesByMeatType(@Path(value = "mType") code: Int): Deferred<FilterCutTypeResponse>

    /**
     * Parameterless list of animal meat types.
     */
    @GET("Filters/GetAnimalMeatTypes")
    fun getAnimalMeatTypes(): Deferred<AnimalMeatTypesResponse>

    @GET("Filters/FilterMeatItems")
    fun getFilterResultsItems(
        @Query("PageNumber") pageNumber: Int,
        @Query("CountryOfOriginId") countryOfOriginId: Int,
        @Query("MeatTypeId") meatTypeId: Int,
        @Query("CutTypeId") cutTypeId: Int,
        @Query("VendorId") vendorId: Int,
        @Query("ItemCodeId") itemCodeId: Int,
        @Query("CategoryId") categoryId: Int,
        @Query("SpecialCatId") specialCatId: Int,
        @Query("SearchKey") searchKey: String,
        @Query("RecipeId") recipeId: Int,
        @Query("showExpressOnly") showExpressOnly: Int,
    ): Deferred<FilterResultResponse>

    /**
     * The search key is a path segment, not a query. Retrofit URL-encodes it, so characters such
     * as / or spaces become escaped within that single segment, and a null value is rejected
     * because the parameter is non-nullable.
     */
    @GET("MobileCategory/GetRecipeLists/{pageNum}/{searchKey}")
    fun getAllRecipes(
        @Path("pageNum") pageNum: Int,
        @Path("searchKey") searchKey: String,
    ): Deferred<GetAllRecipesResponse>

    /**
     * Registered-user counterpart of guestOrderSummaryAsync, with the same String id and reply
     * type.
     */
    @GET("User/GetUserOrderSummary/{OrderInfoId}")
    fun getOrderDetails(@Path("OrderInfoId") orderInfoId: String): Deferred<OrderDetailsResponse>

    /**
     * Takes an existing order id and decodes into PostCheckoutResponse, the same reply type as a
     * checkout submission.
     */
    @GET("User/UserReCheckout/{orderId}")
    fun getUserReCheckout(@Path("orderId") orderId: Int): Deferred<PostCheckoutResponse>

    /**
     * The three values fill the path in the declared order. For example, addressId=12, coType=1,
     * userId=7 yields User/GetDeliveryDates/12/1/7.
     */
    @GET("User/GetDeliveryDates/{addressId}/{coType}/{userId}")
    fun getDeliveryDates(
        @Path("addressId") addressId: Int,
        @Path("coType") coType: Int,
        @Path("userId") userId: Int
    ): Deferred<GetDeliveryDatesResponse>

    @POST("Account/DeleteAccountInfo/{userId}/DeleteOrder/{delFlag}")
    fun deleteAccount(@Path("userId") userId: Int, @Path("delFlag") delFlag: Int): Deferred<BaseResponse>

    /**
     * Parameterless fetch of system properties.
     */
    @GET("SystemProperty/GetSystemProperties")
    fun getSystemProperties(): Deferred<SystemPropertiesResponse>


    //region Dinein
    @GET("Portal/GetRestaurantList")
    fun getRestaurantListAsync(): Deferred<DineInRestaurantListResponse>
    //endregion


    //region Contact us / Complains

    @GET("Product/GetVendorsByRegId/{regId}")
    fun getVendorsByRegId(
        @Path(value = "regId") regId: Int
    ): Deferred<VendorsComplainResponse>

    /**
     * Keyed by the same regId as getVendorsByRegId, which supplies the order codes for the
     * complaint form.
     */
    @GET("Product/GetOrderCodesByRegId/{regId}")
    fun getOrderCodesByRegId(
        @Path(value = "regId") regId: Int
    ): Deferred<OrderCodesResponse>

    /**
     * Parameterless list of complaint types.
     */
    @GET("Product/GetComplainTypes")
    fun getComplainTypes(): Deferred<ComplainTypesResponse>

    //endregion


    //region Delivery
    @POST("User/LoginUser")
    fun getDeliveryLoginDetails(@Body loginRequest: LoginRequest): Deferred<DeliveryLoginResponse>

    /**
     * Combines two path segments with a paging body. The driver id and search key select the
     * orders, and PageCountRequest carries the page information.
     */
    @POST("Delivery/GetReadyOrders/{id}/{searchKey}")
    fun getReadyOrders(
        @Path("id") id: Int,
        @Path("searchKey") searchKey: String,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Same paging body as getReadyOrders, but without a search key segment.
     */
    @POST("Delivery/GetDeliveredOrders/{id}")
    fun getDeliveredOrders(
        @Path("id") id: Int,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Mirrors getDeliveredOrders for cancelled orders.
     */
    @POST("Delivery/GetCancelledOrders/{id}")
    fun getCancelledOrders(
        @Path("id") id: Int,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * The Kotlin name id fills the {orderId} segment.
     */
    @GET("Delivery/GetOrderDetails/{orderId}")
    fun getDeliveryOrderDetails(
        @Path("orderId") id: Int,
    ): Deferred<DeliveryOrderDetailsResponse>

    /**
     * A state change sent as a GET, with the order id in the path.
     */
    @GET("Delivery/SetOrderAsDelivered/{id}")
    fun setOrderAsDelivered(@Path("id") id: Int): Deferred<ChangePasswordResponse>

    /**
     * The item id goes in the path and the return details go in the body. The corporate variant
     * below sends everything in the body.
     */
    @POST("Delivery/SetOrderItemAsReturned/{itemId}")
    fun setOrderItemAsReturned(
        @Path("itemId") id: Int,
        @Body returnItemRequest: ReturnItemRequest
    ): Deferred<ChangePasswordResponse>

    @POST("Delivery/SetIdentification/{order_id}/{type}")
    @Multipart
    fun uploadEmiratesIdPhotos(
        @Path("order_id") orderId: Int,
        @Path("type") type: Int,
        @Part files: List<MultipartBody.Part>
    ): Deferred<BaseResponse>


    /**
     * Takes the same ChangePasswordRequest type as the account change above, but posts it to the
     * Delivery route.
     */
    @POST("Delivery/ChangePassword")
    fun deliveryChangePassword(@Body changePasswordRequest: ChangePasswordRequest): Deferred<ChangePasswordResponse>

    /**
     * Delivery account data decoded into DeliveryAccountResponse, keyed by user id.
     */
    @GET("Delivery/GetAccountInfo/{userId}")
    fun getDeliveryAccountInfo(@Path(value = "userId") userId: Int): Deferred<DeliveryAccountResponse>

    /**
     * Parameterless list of delivery men, which can supply the driver id that setOnPrepToReady
     * needs.
     */
    @GET("Order/GetDeliveryMen")
    fun getDeliveryMen(): Deferred<DeliveryMenResponse>

    /**
     * The GET form of this status change carries only the order code in the path;
     * setPlacedToOnPrepPost sends its data in a request body instead.
     */
    @GET("Order/setPlacedToOnPrep/{orderCode}")
    fun setPlacedToOnPrep(
        @Path("orderCode") code: String
    ): Deferred<BaseResponse>

    /**
     * The body counterpart of setPlacedToOnPrep, taking SetPlacedToOnPrepRequest.
     */
    @POST("Order/setPlacedToOnPrepPost")
    fun setPlacedToOnPrepPost(@Body setPlacedToOnPrepRequest: SetPlacedToOnPrepRequest): Deferred<BaseResponse>

    /**
     * The order code and the driver id both go into the path, in that order. For example, code
     * "A1" and driverId 4 yield Order/SetOnPrepToReady/A1/4.
     */
    @POST("Order/SetOnPrepToReady/{orderCode}/{deliveryManId}")
    fun setOnPrepToReady(
        @Path("orderCode") code: String,
        @Path("deliveryManId") driverId: Int
    ): Deferred<BaseResponse>

    /**
     * The body counterpart of setOnPrepToReady.
     */
    @POST("Order/SetOnPrepToReadyPost")
    fun setOnPrepToReadyPost(@Body setOnPrepToOnReadyRequest: SetOnPrepToOnReadyRequest): Deferred<BaseResponse>

    /**
     * Looks up an order by its String code rather than by a numeric id, and it shares
     * DeliveryOrderDetailsResponse with getDeliveryOrderDetails.
     */
    @GET("Order/GetOrderDetails/{orderCode}")
    fun getOrderDetailsByOrderCode(@Path(value = "orderCode") code: String): Deferred<DeliveryOrderDetailsResponse>

    /**
     * The order code path segment is combined with the shared PageCountRequest paging body.
     */
    @POST("Order/GetPlacedOrders/{orderCode}")
    fun getPlacedOrders(
        @Path("orderCode") orderCode: String,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Same shape as getPlacedOrders, but for orders in preparation.
     */
    @POST("Order/GetOnPrepOrders/{orderCode}")
    fun getOnPreparationOrders(
        @Path("orderCode") orderCode: String,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Logistics ready list, filtered by search key in the path, with paging in the body.
     */
    @POST("Order/GetReadyOrders/{searchKey}")
    fun getLogisticsReadyOrders(
        @Path("searchKey") searchKey: String,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Only the paging body is sent; this route has no path parameters.
     */
    @POST("Order/GetDeliveredOrders")
    fun getLogisticsDeliveredOrders(@Body pageCountRequest: PageCountRequest): Deferred<OrdersResponse>

    /**
     * Parameterless check that returns IsSingleProductionLineResponse.
     */
    @GET("Order/IsSingleProd")
    fun getIsSingleProductionLine(): Deferred<IsSingleProductionLineResponse>

    /**
     * Takes no parameters; the reply is decoded into GuestLocationResponse.
     */
    @GET("User/GetIsFastDeliveryForLocation")
    fun getIsFastDeliveryForLocation():Deferred<GuestLocationResponse>

    /**
     * Returns a Call rather than a Deferred, so nothing is sent until execute() runs it
     * synchronously or enqueue() runs it asynchronously. A Call can run only once, and clone()
     * gives a fresh copy for a retry.
     */
    @POST("User/RefreshToken")
    fun refreshToken(@Body refreshTokenRequest: RefreshTokenRequest): Call<RefreshTokenResponse>

    //Corporate
    @POST("Delivery/GetCorpoCancelledOrders/{id}")
    fun getCorporateCancelledOrders(
        @Path("id") id: Int,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * The Kotlin name says waiting orders, while the request goes to the GetCorpoPendingOrders
     * route.
     */
    @POST("Delivery/GetCorpoPendingOrders/{id}/{searchKey}")
    fun getCorpoWaitingOrders(
        @Path("id") id: Int,
        @Path("searchKey") searchKey: String,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Corporate ready orders, using the same id, search key and paging shape as getReadyOrders.
     */
    @POST("Delivery/GetCorpoReadyOrders/{id}/{searchKey}")
    fun getCorpoReadyOrders(
        @Path("id") id: Int,
        @Path("searchKey") searchKey: String,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>

    /**
     * Corporate delivered orders, paged like getDeliveredOrders.
     */
    @POST("Delivery/GetCorpoDeliveredOrders/{id}")
    fun getCorporateDeliveredOrders(
        @Path("id") id: Int,
        @Body pageCountRequest: PageCountRequest
    ): Deferred<OrdersResponse>


    /**
     * Decoded into CorporateOrderDetailsResponse from the Corporate route, not the Delivery one.
     */
    @GET("Corporate/GetOrderDetails/{orderId}")
    fun getCorporateOrderDetails(
        @Path("orderId") id: Int,
    ): Deferred<CorporateOrderDetailsResponse>

    /**
     * A state change sent as a GET, keyed by the corporate order id.
     */
    @GET("Delivery/SetCorpoOrderAsDelivered/{id}")
    fun setCorporateOrderAsDelivered(@Path("id") id: Int): Deferred<ChangePasswordResponse>

    /**
     * The method is named for waiting, while the route sets the order to pending.
     */
    @GET("Delivery/SetCorpoOrderAsPending/{id}")
    fun setCorporateOrderWaiting(@Path("id") id: Int): Deferred<ChangePasswordResponse>

    /**
     * Unlike setOrderItemAsReturned, no id is placed in the path, so the ReturnItemRequest body
     * alone identifies the item.
     */
    @POST("Delivery/SetCorpoOrderItemAsReturned")
    fun setCorporateOrderItemAsReturned(@Body returnItemRequest: ReturnItemRequest): Deferred<ChangePasswordResponse>

    /**
     * The Kotlin parameter userId fills the {RegId} segment, after itemId.
     */
    @GET("Product/GetMeatItem/{itemId}/{RegId}")
    fun getMeatItems(
        @Path(value = "itemId") itemId: Int,
        @Path(value = "RegId") userId: Int,
    ): Deferred<GetMeatItemsResponse>


    @POST("User/LogoutIndividualUser")
    @JvmSuppressWildcards
    fun logoutUserCallable(@Body logoutRequest: LogoutRequest): Call<ResponseBody>

}
