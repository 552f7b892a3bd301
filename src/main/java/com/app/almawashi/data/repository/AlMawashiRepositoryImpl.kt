/*
 * Forwards each app request to ApiService and turns the outcome into a SafeApiCall value, so
 * callers branch on Success or Error instead of catching exceptions. Each method makes exactly one
 * ApiService call and suspends on await until it finishes. The returned body is wrapped in
 * SafeApiCall.Success; anything thrown inside the try, whether by the request, by await or by an
 * argument conversion done there, becomes SafeApiCall.Error holding that Throwable. The only state
 * is the apiService reference passed to the constructor, which is read and never reassigned, so
 * the methods share nothing else and need no particular call order. Arguments pass through
 * unchanged except for one String-to-Int conversion, and no method retries, caches or inspects the
 * response body.
 */
package com.app.almawashi.data.repository

import com.app.almawashi.data.model.addressbook.GetCityAreaResponse
import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatItemsResponse
import com.app.almawashi.data.network.networkservice.ApiService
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
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.ResponseBody

// Wraps each API call so that any failure comes back as SafeApiCall.Error instead of being thrown.
class AlMawashiRepositoryImpl(private val apiService: ApiService)
    : AlMawashiRepository {

    /**
     * Takes no arguments and keeps nothing between calls, so every call repeats the request; a
     * screen that reloads the dashboard makes a fresh network call each time.
     */
    override suspend fun getDashboardDetails(): SafeApiCall<DashboardResponse>{
        return try {
            // await suspends the coroutine until the request finishes. If it throws, control jumps
            // to the catch and the Success line is never reached, so a Success always carries a
            // value that await actually returned.
            val response = apiService.getDashboardDetails().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            // Catching Throwable rather than Exception means anything raised inside the try,
            // Errors included, is folded into SafeApiCall.Error and does not propagate to the
            // caller.
            SafeApiCall.Error(e)
        }
    }

    /**
     * Banner data comes from a separate request from getDashboardDetails. A screen that needs both
     * must call both, and one can fail while the other succeeds because each has its own try.
     */
    override suspend fun getDashboardBannerDetails(): SafeApiCall<DashboardBannerResponse>{
        return try {
            val response = apiService.getDashboardBannerDetails().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * The LoginRequest goes to ApiService as is, with no field trimmed or checked here, so an
     * empty credential is still sent. A rejected login shows up either in the Success body or as
     * an Error, depending on how the server and ApiService report it.
     */
    override suspend fun getLoginDetails(loginRequest: LoginRequest): SafeApiCall<LoginResponse>{
        return try {
            val response = apiService.getLoginDetails(loginRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Uses the same LoginRequest type as getLoginDetails but calls a different endpoint and
     * expects a DeliveryLoginResponse, so the same credentials object can be sent to either flow;
     * the caller chooses which one.
     */
    override suspend fun getDeliveryLoginDetails(loginRequest: LoginRequest): SafeApiCall<DeliveryLoginResponse>{
        return try {
            val response = apiService.getDeliveryLoginDetails(loginRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * The ApiService method is named getVendorsList while this override is getVendors, so a search
     * for one name will not find the other.
     */
    override suspend fun getVendors(vendorsRequest: VendorsRequest):SafeApiCall<VendorsResponse>{
        return try {
            val response = apiService.getVendorsList(vendorsRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Sends the whole SaveCartItemsRequest in one request. Nothing here splits the result per
     * item, so the caller gets a single Success with the server's response or a single Error.
     */
    override suspend fun saveCartItems(cartItemsRequest: SaveCartItemsRequest): SafeApiCall<SaveCartItemsResponse>{
        return try {
            val response = apiService.saveCartList(cartItemsRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * userId goes straight into the request; a zero or negative id is not rejected locally and is
     * left for the server to answer.
     */
    override suspend fun getUserCartItems(userId: Int): SafeApiCall<UserCartItemsResponse> {
        return try {
            val response = apiService.getUserCartItems(userId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


}
    /**
     * UpdateItemQunatityRequest is spelled as declared in its own file; the import and this
     * signature must match that spelling exactly to compile.
     */
    override suspend fun updateItemQuantity(updateItemQuantityRequest: UpdateItemQunatityRequest): SafeApiCall<UpdateItemQuantityResponse> {
        return try {
            val response = apiService.updateItemQuantity(updateItemQuantityRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Adds whatever one AddToCartRequest describes. Calling it twice for the same item sends two
     * requests, and any merging of duplicates is left to the server.
     */
    override suspend fun addToCart(addToCartRequest: AddToCartRequest):SafeApiCall<AddToCartResponse>{
        return try {
            val response = apiService.addToCart(addToCartRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes the cart item's own id, not a product or user id. Passing the wrong kind of Int
     * compiles but targets a different record.
     */
    override suspend fun removeCartItem(cartItemId: Int):SafeApiCall<RemoveCartItemResponse>{
        return try {
            val response = apiService.removeCartItem(cartItemId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }


    // Repository whose network calls wrap API requests in SafeApiCall results.

    override suspend fun clearCart(userId: Int): SafeApiCall<ClearCartResponse> {
        // The awaited value goes straight into Success with no local variable; this behaves the
        // same as the two-step form used in the methods above.
        return try {
            SafeApiCall.Success(apiService.clearCart(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * itemId and userId are both Int and go to getMeatItems in that order. Swapping them at a call
     * site compiles, but then the request asks for a different item on behalf of a different user.
     */
    override suspend fun getMeatItemDetails(
        itemId: Int,
        userId: Int
    ): SafeApiCall<GetMeatItemsResponse> {
        return try {
            SafeApiCall.Success(apiService.getMeatItems(itemId, userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters and no page number, so the category list is requested in a single call.
     */
    override suspend fun getCategories(): SafeApiCall<GetCategoriesResponse> {
        return try {
            SafeApiCall.Success(apiService.getCategories().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * itemCode and pageNum are both Int and are forwarded by position. The page base, zero or one,
     * is whatever ApiService and the server expect, because nothing here adjusts it.
     */
    override suspend fun getMeatItemsByItemCode(
        itemCode: Int,
        pageNum:Int
    ): SafeApiCall<ItemCodeMeatItemsResponse> {
        return try {
            SafeApiCall.Success(apiService.getMeatItemByItemCodes(itemCode,pageNum).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Same shape as getMeatItemsByItemCode but keyed by recipe. recipeID comes first and pageNum
     * second, and because both are Int the compiler would not catch the two being swapped.
     */
    override suspend fun getMeatItemsByRecipe(
        recipeID: Int,
        pageNum:Int
    ): SafeApiCall<RecipeMeatItemsResponse> {
        return try {
            SafeApiCall.Success(apiService.getMeatItemByRecipe(recipeID,pageNum).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * searchKey is passed through as is, with no trimming or empty-string check here.
     */
    override suspend fun getAllRecipes(
        pageNum:Int,
        searchKey: String
    ): SafeApiCall<GetAllRecipesResponse> {
        // The two arguments here have different types, so passing them in the wrong order would
        // not compile, unlike the Int-only paging calls above.
        return try {
            SafeApiCall.Success(apiService.getAllRecipes(pageNum,searchKey).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Three Int arguments are sent in the order vendorId, pageNum, specialCatId. For example,
     * vendor 7, page 2 and special category 0 go out as (7, 2, 0); no default replaces the 0.
     */
    override suspend fun getVendorMeatItems(
        vendorId: Int,
        pageNum:Int,
        specialCatId: Int,
    ): SafeApiCall<VendorMeatItemsResponse> {
        return try {
            SafeApiCall.Success(apiService.getVendorMeatItems(vendorId,pageNum,specialCatId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }
    /**
     * Reviews are looked up by whatever CustomerReviewsRequest carries; this method adds nothing
     * to the request object and does not change it.
     */
    override suspend fun getReviewRatesByMeatID(customerReviewsRequest: CustomerReviewsRequest): SafeApiCall<CustomerReviewsResponse> {
        return try {
            SafeApiCall.Success(apiService.getReviewRatesByMeatID(customerReviewsRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * The override getIndividualRegistration maps to ApiService.registerIndividual. The request is
     * posted exactly as the caller built it.
     */
    override suspend fun getIndividualRegistration(registerRequest: RegisterRequest): SafeApiCall<RegisterResponse> {
        return try {
            SafeApiCall.Success(apiService.registerIndividual(registerRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    // Repository backed by ApiService; each call wraps its result or failure in a SafeApiCall.

    //------------------------- Individual Screen calls -------------------------

    override suspend fun getCategoryMeatItems(
        categoryId: Int, specialId: Int, pageNum: Int, showExpressOnly: Int
    ): SafeApiCall<CategoryMeatItemsResponse> {
        // The four arguments are all Int, so the order categoryId, specialId, pageNum,
        // showExpressOnly must match ApiService exactly. showExpressOnly is an Int rather than a
        // Boolean and is passed as the caller gives it.
        return try {
            val response = apiService.getCategoryMeatItems(categoryId, specialId, pageNum, showExpressOnly).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Posts a new address. editAddress below sends the same AddAddressRequest type to a different
     * ApiService method, so the method called, not the payload type, decides whether the address
     * is created or edited.
     */
    override suspend fun addAddressBook(
        addAddressRequest: AddAddressRequest
    ): SafeApiCall<AddAddressResponse> {
        return try {
            val response = apiService.addAddressBook(addAddressRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Fetches the address book of a registered user. Guests use getGuestUserAddressBookAsync,
     * which takes the same Int id but calls a different ApiService method.
     */
    override suspend fun getUserAddressBook(userId: Int): SafeApiCall<UserAddressBookResponse> {
        return try {
            val response = apiService.getUserAddressBook(userId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * City list for the signed-in flow. getCitiesForGuestAsync returns the same GetCitiesResponse
     * type from a separate ApiService method, so the caller picks one by user kind and handles
     * both the same way.
     */
    override suspend fun getCities(): SafeApiCall<GetCitiesResponse> {
        return try {
            val response = apiService.getCities().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters, so a caller cannot pass a location or user through this method. The
     * result is typed GuestLocationResponse.
     */
    override suspend fun getIsFastDeliveryForLocation(): SafeApiCall<GuestLocationResponse> {
        return try {
            val response = apiService.getIsFastDeliveryForLocation().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Filter lookups are split into separate calls for item codes, vendors, countries and cut
     * types. Each one can fail on its own and returns its own SafeApiCall.
     */
    override suspend fun getFilterItemCodes(): SafeApiCall<FilterItemCodeResponse> {
        return try {
            val response = apiService.getFilterItemCodes().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * FilterRequest is also the input to getCountriesByVendor. Since neither method changes it,
     * one object can be reused for both lookups.
     */
    override suspend fun getFilterVendorList(
        filterRequest: FilterRequest
    ): SafeApiCall<FilterVendorListResponse> {
        return try {
            val response = apiService.getFilterVendorList(filterRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes the same FilterRequest as getFilterVendorList but returns FilterCountryOriginResponse
     * from a different endpoint.
     */
    override suspend fun getCountriesByVendor(
        filterRequest: FilterRequest
    ): SafeApiCall<FilterCountryOriginResponse> {
        return try {
            val response = apiService.getCountriesByVendor(filterRequest).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * meatId selects the meat type whose cut types are listed. An id with no matching cut types
     * still returns Success if the server answers normally.
     */
    override suspend fun getFilterCutTypesByMeatType(
        meatId: Int
    ): SafeApiCall<FilterCutTypeResponse> {
        return try {
            val response = apiService.getFilterCutTypesByMeatType(meatId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }


    // Suspending repository calls that wrap each API request in a SafeApiCall,
    // returning success or the thrown error.

    override suspend fun getFilterResultsItems(
        pageNumber: Int,
        countryOfOriginId: Int,
        meatTypeId: Int,
        cutTypeId: Int,
        vendorId: Int,
        itemCodeId: Int,
        categoryId: Int,
        specialCatId: Int,
        searchKey: String,
        recipeId: Int,
        showExpressOnly: Int
    ): SafeApiCall<FilterResultResponse> {
        return try {
            // Eleven arguments are forwarded by position, and ten of them are Int, so the compiler
            // cannot catch two ids in swapped order. For example, meatTypeId 3 and cutTypeId 5
            // written in the wrong order would filter by meat type 5 and cut type 3. Any change to
            // the ApiService parameter list requires checking this call.
            val response = apiService.getFilterResultsItems(
                    pageNumber,
                    countryOfOriginId,
                    meatTypeId,
                    cutTypeId,
                    vendorId,
                    itemCodeId,
                    categoryId,
                    specialCatId,
                    searchKey,
                    recipeId,
                    showExpressOnly
                )
                .await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Returns the same AccountInfoResponse type as updateAccountInfo, so a screen can render
     * either result with one code path.
     */
    override suspend fun getAccountInfo(
        userId: Int
    ): SafeApiCall<AccountInfoResponse> {
        return try {
            val response = apiService.getAccountInfo(userId)
                .await()
            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Validates the cart of a registered user by id alone. validateCartGuestAsync instead takes
     * the cart items in a SaveCartItemsRequest.
     */
    override suspend fun validateUserCart(userId: Int): SafeApiCall<ValidateCartResponse> {
        return try {
            val response = apiService.validateUserCart(userId).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Loads checkout data by user id. guestUserCheckoutAsync is the guest counterpart and returns
     * the same GetCheckoutResponse type.
     */
    override suspend fun getUserCheckout(userId: Int): SafeApiCall<GetCheckoutResponse> {
        return try {
            val response = apiService.getUserCheckout(userId).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    override suspend fun getDeliveryDates(
        addressId: Int,
        coType: Int,
        userId: Int
    ): SafeApiCall<GetDeliveryDatesResponse> {
        // addressId, coType and userId are three Ints forwarded by position. For example, address
        // 12, type 1 and user 40 are sent as (12, 1, 40), and reordering them would still compile.
        return try {
            val response = apiService.getDeliveryDates(
                addressId,
                coType,
                userId
            )
                .await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Posts the CheckoutPayload as is. validatePromoAndPoints accepts the same payload type
     * through a different endpoint, so one object can be sent to both.
     */
    override suspend fun postUserCheckout(checkoutPayload: CheckoutPayload): SafeApiCall<PostCheckoutResponse> {
        return try {
            val response = apiService.postUserCheckout(checkoutPayload).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Returns PostCheckoutResponse, the same type as postUserCheckout, so a re-checkout result can
     * be handled like a fresh checkout.
     */
    override suspend fun getUserReCheckout(orderId: String): SafeApiCall<PostCheckoutResponse> {
        return try {
            // toInt runs inside the try. "105" becomes 105 and the request goes out. "", "12a" or
            // a value beyond Int range throws NumberFormatException, which the catch turns into
            // SafeApiCall.Error without contacting the server.
            val response = apiService.getUserReCheckout(orderId.toInt()).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Order history of a registered user. getGuestOrderHistoryAsync returns the same
     * OrderHistoryResponse type for guests.
     */
    override suspend fun getOrderHistory(userId: Int): SafeApiCall<OrderHistoryResponse> {
        return try {
            val response = apiService.getOrderHistory(userId).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Sends the full UpdateAccountInfoRequest. Nothing here merges it with the current account
     * data, so whatever the request holds is what goes out.
     */
    override suspend fun updateAccountInfo(updateAccountInfoRequest: UpdateAccountInfoRequest): SafeApiCall<AccountInfoResponse> {
        return try {
            val response = apiService.updateAccountInfo(updateAccountInfoRequest).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    /**
     * Password change for the individual flow. deliveryChangePassword takes the same
     * ChangePasswordRequest type but calls the delivery endpoint.
     */
    override suspend fun changePassword(changePasswordRequest: ChangePasswordRequest): SafeApiCall<ChangePasswordResponse> {
        return try {
            val response = apiService.changePassword(changePasswordRequest).await()

            SafeApiCall.Success(response)
        } catch (ex: Throwable) {
            SafeApiCall.Error(ex)
        }
    }

    // Repository functions that call the API service for addresses, rewards,
    // orders, promotions, reviews, feedback, push tokens and complaints, and
    // wrap each result in a SafeApiCall.


    override suspend fun editAddress(editAddressRequest: AddAddressRequest): SafeApiCall<AddAddressResponse> = try {
        // These expression-bodied overrides use try as an expression: the last value of the try
        // block, or of the catch block on failure, is what the function returns.
        val result = apiService.editAddress(editAddressRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Takes only the address id. This class keeps no address list, so a caller that shows
     * addresses must reload them, for example with getUserAddressBook, after a Success.
     */
    override suspend fun deleteAddress(addressId: Int): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.deleteAddress(addressId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Reward points are fetched by user id on every call with nothing cached, so two calls make
     * two requests.
     */
    override suspend fun getUserRewardPoints(userId: Int): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.getUserRewardPoints(userId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * orderInfoId is a String and is passed unchanged, unlike getUserReCheckout, which converts
     * its String id to Int first.
     */
    override suspend fun getOrderDetails(orderInfoId: String): SafeApiCall<OrderDetailsResponse> = try {
        val result = apiService.getOrderDetails(orderInfoId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Takes the same CheckoutPayload type as postUserCheckout but calls a separate ApiService
     * method and returns ValidatePromoAndPointsResponse.
     */
    override suspend fun validatePromoAndPoints(checkoutPayload: CheckoutPayload): SafeApiCall<ValidatePromoAndPointsResponse> = try {
        val result = apiService.validatePromoAndPoints(checkoutPayload).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Posts the review exactly as held in WriteReviewsRequest; ratings and text are not
     * range-checked here.
     */
    override suspend fun addCustomerReview(writeReviewsRequest: WriteReviewsRequest): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.addCustomerReview(writeReviewsRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Feedback for registered users. addGuestFeedbackAsync sends the same AddUserFeedbackRequest
     * type through the guest method.
     */
    override suspend fun addUserFeedback(addUserFeedbackRequest: AddUserFeedbackRequest): SafeApiCall<AddCustomerFeedbackResponse> = try {
        val result = apiService.addUserFeedback(addUserFeedbackRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Registers the push token for an individual user. setAnonFCMToken takes the same
     * SetFCMTokenRequest type, so the caller decides which of the two applies.
     */
    override suspend fun setFCMTokenForIndivUser(setFCMTokenRequest: SetFCMTokenRequest): SafeApiCall<ChangePasswordResponse> = try {
        val result = apiService.setFCMTokenForIndivUser(setFCMTokenRequest).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * Complaint types, vendors and order codes come from three separate calls, so a complaint
     * screen that needs all three gets three independent SafeApiCall results.
     */
    override suspend fun getComplainTypes(): SafeApiCall<ComplainTypesResponse> = try {
        val result = apiService.getComplainTypes().await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }


    /**
     * The parameter is named userId while the ApiService method says RegId; the same Int is passed
     * through unchanged.
     */
    override suspend fun getVendorsByRegId(userId: Int): SafeApiCall<VendorsComplainResponse> = try {
        val result = apiService.getVendorsByRegId(userId).await()
        SafeApiCall.Success(result)
    }
        catch (e: Throwable) {
            SafeApiCall.Error(e)
        }





    // Repository functions that call the API service and wrap each result or error
    // in a SafeApiCall.
    override suspend fun sendComplain(sendAComplainRequest: SendAComplainRequest): SafeApiCall<ChangePasswordResponse> {
        // The complaint is posted as the caller built it. Nothing here checks that its vendor or
        // order code came from getVendorsByRegId or getOrderCodesByRegId.
        return try {
            SafeApiCall.Success(apiService.sendComplain(sendAComplainRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Order codes are fetched per user id with the same pass-through as getVendorsByRegId above.
     */
    override suspend fun getOrderCodesByRegId(userId: Int): SafeApiCall<OrderCodesResponse> {
        return try {
            SafeApiCall.Success(apiService.getOrderCodesByRegId(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * mobileNumber is sent as given, with no formatting, country code or digit check applied here.
     * Spaces or a leading plus sign reach the server unchanged.
     */
    override suspend fun sendSmsWithOtp(mobileNumber: String): SafeApiCall<SendOTPResponse> =
        try {
            SafeApiCall.Success(apiService.sendSmsWithOtp(mobileNumber).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * This is the step after sendSmsWithOtp, with the code the user entered carried in
     * VerifyOTPRequest. This class does not record that an OTP was sent, so keeping the two steps
     * in order is up to the caller.
     */
    override suspend fun verifyMobileNumberOTP(verifyOTPRequest: VerifyOTPRequest): SafeApiCall<VerifyOTPResponse> =
        try {
            SafeApiCall.Success(apiService.verifyMobileNumberOTP(verifyOTPRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    override suspend fun getCountryCities(countryId: Int): SafeApiCall<CityResponse> =
        try {
            // The named argument userCountryId binds countryId to the right ApiService parameter
            // by name rather than by position.
            SafeApiCall.Success(apiService.getCountryCities(userCountryId = countryId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    override suspend fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest): SafeApiCall<ChangePasswordResponse> =
        try {
            // The call is split across several lines but is the same single await wrapped in
            // Success as elsewhere.
            SafeApiCall.Success(
                apiService.forgotPassword(
                    forgotPasswordRequest
                ).await()
            )
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * The result is a raw OkHttp ResponseBody rather than a parsed model, so the caller reads it.
     * As with any OkHttp ResponseBody, whoever consumes it should close it.
     */
    override suspend fun logoutUser(logoutRequest: LogoutRequest): SafeApiCall<ResponseBody> =
        try {
            SafeApiCall.Success(apiService.logoutUser(logoutRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * Counterpart of setFCMTokenForIndivUser with the same request type, sent through the
     * anonymous-token ApiService method.
     */
    override suspend fun setAnonFCMToken(setFCMTokenRequest: SetFCMTokenRequest): SafeApiCall<ChangePasswordResponse> =
        try {
            SafeApiCall.Success(apiService.setAnonFCMToken(setFCMTokenRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * id, searchKey and pageCountRequest are forwarded in that order. Their types all differ, so a
     * swapped order would fail to compile.
     */
    override suspend fun getReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            SafeApiCall.Success(apiService.getReadyOrders(id, searchKey, pageCountRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }

    /**
     * Has the same signature as getReadyOrders and differs only in the ApiService method called.
     * Calling the wrong one compiles and returns the other kind of orders.
     */
    override suspend fun getCorpoReadyOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            SafeApiCall.Success(apiService.getCorpoReadyOrders(id, searchKey, pageCountRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }



    /**
     * Same argument shape as getCorpoReadyOrders; it pairs by name with setCorporateOrderWaiting
     * below.
     */
    override suspend fun getCorpoWaitingOrders(
        id: Int,
        searchKey: String,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            // searchKey and pageCountRequest are passed through unchanged. This layer adds no
            // default page or empty search.
            val x = apiService.getCorpoWaitingOrders(
                id,
                searchKey,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Unlike the ready and waiting lists, the delivered lists take no searchKey, only the id and
     * paging.
     */
    override suspend fun getDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getDeliveredOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Corporate counterpart of getDeliveredOrders with an identical signature; only the ApiService
     * method differs.
     */
    override suspend fun getCorporateDeliveredOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getCorporateDeliveredOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Cancelled individual orders, with the same id plus paging shape as the delivered lists.
     */
    override suspend fun getCancelledOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getCancelledOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Corporate counterpart of getCancelledOrders, returning the same OrdersResponse type.
     */
    override suspend fun getCorporateCancelledOrders(
        id: Int,
        pageCountRequest: PageCountRequest
    ): SafeApiCall<OrdersResponse> =
        try {
            val x = apiService.getCorporateCancelledOrders(
                id,
                pageCountRequest
            ).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Fetches individual delivery order details by Int id. getOrderDetailsByOrderCode returns the
     * same DeliveryOrderDetailsResponse type keyed by a String order code.
     */
    override suspend fun getDeliveryOrderDetails(orderId: Int): SafeApiCall<DeliveryOrderDetailsResponse> =
        try {
            val x = apiService.getDeliveryOrderDetails(orderId).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Corporate orders use their own result type, CorporateOrderDetailsResponse, so individual and
     * corporate detail screens parse different models.
     */
    override suspend fun getCorporateOrderDetails(orderId: Int): SafeApiCall<CorporateOrderDetailsResponse> =
        try {
            val x = apiService.getCorporateOrderDetails(orderId).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }


    /**
     * Sends one request per call, so calling it again for the same id sends the status change
     * again.
     */
    override suspend fun setOrderAsDelivered(id: Int): SafeApiCall<ChangePasswordResponse> =
        try {
            val x = apiService.setOrderAsDelivered(id).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Corporate counterpart of setOrderAsDelivered, taking the same single Int id.
     */
    override suspend fun setCorporateOrderAsDelivered(id: Int): SafeApiCall<ChangePasswordResponse> =
        try {
            val x = apiService.setCorporateOrderAsDelivered(id).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    /**
     * Takes only the order id, with no request body built here.
     */
    override suspend fun setCorporateOrderWaiting(id: Int): SafeApiCall<ChangePasswordResponse> =
        try {
            val x = apiService.setCorporateOrderWaiting(id).await()
            SafeApiCall.Success(x)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    // Repository of suspending calls that wrap API requests for returned items, uploads,
    // delivery accounts, passwords, partners, announcements, system properties and
    // production line status. Each call wraps its result in a SafeApiCall, holding
    // either the success response or the error.

    override suspend fun setOrderItemAsReturned(
        itemId: Int,
        returnItemRequest: ReturnItemRequest
    ): SafeApiCall<ChangePasswordResponse> {
        return try {
            // itemId goes as its own argument next to the request, whereas
            // setCorporateOrderItemAsReturned below sends only the ReturnItemRequest.
            SafeApiCall.Success(apiService.setOrderItemAsReturned(itemId, returnItemRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun setCorporateOrderItemAsReturned(
        returnItemRequest: ReturnItemRequest
    ): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(
                apiService.setCorporateOrderItemAsReturned(returnItemRequest).await()
            )
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * files is a list of MultipartBody.Part that the caller has already built; its size is not
     * checked. The override says ID while the ApiService method says Id, so the two names differ
     * in case.
     */
    override suspend fun uploadEmiratesIDPhotos(
        orderId: Int,
        type: Int,
        files: List<MultipartBody.Part>
    ): SafeApiCall<BaseResponse> {
        return try {
            // orderId, type and the file parts are passed in one call, so all the photos for an
            // upload succeed or fail together as a single SafeApiCall.
            SafeApiCall.Success(apiService.uploadEmiratesIdPhotos(orderId, type, files).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Account data for the delivery flow, kept separate from getAccountInfo and returned as
     * DeliveryAccountResponse.
     */
    override suspend fun getDeliveryAccountInfo(userId: Int): SafeApiCall<DeliveryAccountResponse> {
        return try {
            SafeApiCall.Success(apiService.getDeliveryAccountInfo(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Same ChangePasswordRequest type as changePassword, sent through the delivery endpoint.
     */
    override suspend fun deliveryChangePassword(
        changePasswordRequest: ChangePasswordRequest
    ): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(apiService.deliveryChangePassword(changePasswordRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Sends the NotifyMeRequest once per call; repeated calls send repeated requests.
     */
    override suspend fun notifyMeWhenAvailable(notifyMeRequest: NotifyMeRequest): SafeApiCall<ChangePasswordResponse> {
        return try {
            SafeApiCall.Success(apiService.notifyMeWhenAvailable(notifyMeRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters and returns GetAlmawashiPartnersResponse as delivered.
     */
    override suspend fun getAlmawashiPartners(): SafeApiCall<GetAlmawashiPartnersResponse> {
        return try {
            SafeApiCall.Success(apiService.getAlmawashiPartners().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters; the response type keeps the spelling GetAnnouncmentsResponse as
     * declared.
     */
    override suspend fun getAnnouncements(): SafeApiCall<GetAnnouncmentsResponse> {
        return try {
            SafeApiCall.Success(apiService.getAnnouncements().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters and nothing is stored here, so a caller that needs these properties
     * later must keep the result itself.
     */
    override suspend fun getSystemProperties(): SafeApiCall<SystemPropertiesResponse> {
        return try {
            SafeApiCall.Success(apiService.getSystemProperties().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters and returns the server's answer typed as IsSingleProductionLineResponse.
     */
    override suspend fun getIsSingleProductionLine(): SafeApiCall<IsSingleProductionLineResponse> {
        return try {
            SafeApiCall.Success(apiService.getIsSingleProductionLine().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }


        override suspend fun getOnPreparationOrders(
            orderCode: String,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                // Keyed by a String orderCode plus paging rather than by an Int id like the
                // delivery lists above.
                val response = apiService.getOnPreparationOrders(orderCode, pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getPlacedOrders(
            orderCode: String,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                // Same arguments as getOnPreparationOrders; only the ApiService method and so the
                // order state differ.
                val response = apiService.getPlacedOrders(orderCode, pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun getOrderDetailsByOrderCode(orderCode: String):
                SafeApiCall<DeliveryOrderDetailsResponse> {
            return try {
                // The orderCode String is passed unchanged and the result shares
                // DeliveryOrderDetailsResponse with getDeliveryOrderDetails.
                val response = apiService.getOrderDetailsByOrderCode(orderCode).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        /**
         * Sends only the order code. setPlacedToOnPrepPost below carries a
         * SetPlacedToOnPrepRequest instead, so two methods with matching names exist and the
         * caller picks one.
         */
        override suspend fun setPlacedToOnPrep(orderCode: String) :
                SafeApiCall<BaseResponse> {
            return try {
                val response = apiService.setPlacedToOnPrep(orderCode).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        /**
         * Body-based counterpart of setPlacedToOnPrep; the request object is sent as built.
         */
        override suspend fun setPlacedToOnPrepPost(request: SetPlacedToOnPrepRequest) :
                SafeApiCall<BaseResponse> {
            return try {
                val response = apiService.setPlacedToOnPrepPost(request).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        /**
         * Takes no parameters. By name, the ids listed here pair with the deliveryManId that
         * setOnPrepToReady takes.
         */
        override suspend fun getDeliveryMen() :
                SafeApiCall<DeliveryMenResponse> {
            return try {
                val response = apiService.getDeliveryMen().await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        /**
         * orderCode is a String and deliveryManId is an Int, so a swapped order would not compile.
         */
        override suspend fun setOnPrepToReady(
            orderCode: String,
            deliveryManId: Int
        ): SafeApiCall<BaseResponse> {
            return try {
                val response = apiService.setOnPrepToReady(orderCode, deliveryManId).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        override suspend fun setOnPrepToReadyPost(setOnPrepToOnReadyRequest: SetOnPrepToOnReadyRequest):
                SafeApiCall<BaseResponse> {
            return try {
                // Body-based counterpart of setOnPrepToReady, sending the
                // SetOnPrepToOnReadyRequest as built.
                val response = apiService.setOnPrepToReadyPost(setOnPrepToOnReadyRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        /**
         * Has the same signature as getReadyOrders, so a caller can switch between the delivery
         * and logistics ready lists by changing only the method name.
         */
        override suspend fun getLogisticsReadyOrders(
            id: Int,
            searchKey: String,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                val response = apiService.getLogisticsReadyOrders(searchKey, pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

        /**
         * Has the same signature as getDeliveredOrders and returns the same OrdersResponse type.
         */
        override suspend fun getLogisticsDeliveredOrders(
            id: Int,
            pageCountRequest: PageCountRequest
        ): SafeApiCall<OrdersResponse> {
            return try {
                val response = apiService.getLogisticsDeliveredOrders(pageCountRequest).await()
                SafeApiCall.Success(response)
            } catch (e: Throwable) {
                SafeApiCall.Error(e)
            }
        }

    // Each call awaits an API call and wraps the result or error in a SafeApiCall.

    override suspend fun validateCartGuestAsync(
        cartItemsRequest: SaveCartItemsRequest
    ): SafeApiCall<ValidateCartResponse> {

        // The Async suffix is part of the name only. Like every method here, this one suspends and
        // returns a finished SafeApiCall after await, not a pending value.
        return try {

            val response = apiService.validateCartGuestAsync(cartItemsRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * Guest counterpart of getUserCheckout, returning the same GetCheckoutResponse type for a
     * guest user id.
     */
    override suspend fun guestUserCheckoutAsync(
        userId: Int
    ): SafeApiCall<GetCheckoutResponse> {
        return try {

            val response = apiService.guestUserCheckoutAsync(userId).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * orderId stays a String and is passed unchanged, unlike getUserReCheckout, which converts its
     * id to Int.
     */
    override suspend fun guestOrderSummaryAsync(
        orderId: String
    ): SafeApiCall<OrderDetailsResponse> {

        return try {

            val response = apiService.guestOrderSummaryAsync(orderId).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * Posts the GuestRegisterRequest as built and returns GuestRegisterResponse.
     */
    override suspend fun registerGuestAsync(
        guestRegisterRequest: GuestRegisterRequest
    ): SafeApiCall<GuestRegisterResponse> {
        return try {

            val response = apiService.registerGuestAsync(guestRegisterRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

    /**
     * Takes the same CheckoutPayload type as postUserCheckout but calls the guest method.
     */
    override suspend fun postGuestUserCheckoutAsync(
        checkoutPayload: CheckoutPayload
    ): SafeApiCall<PostCheckoutResponse> {
        return try {

            val response = apiService.postGuestUserCheckoutAsync(checkoutPayload).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

    /**
     * Guest counterpart of addUserFeedback, with the same request and response types.
     */
    override suspend fun addGuestFeedbackAsync(
        addUserFeedbackRequest: AddUserFeedbackRequest
    ): SafeApiCall<AddCustomerFeedbackResponse> {
        return try {

            val response = apiService.addGuestFeedbackAsync(addUserFeedbackRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * Guest counterpart of addAddressBook, taking the same AddAddressRequest type.
     */
    override suspend fun addGuestAddressAsync(
        addAddressRequest: AddAddressRequest
    ): SafeApiCall<AddAddressResponse> {
        return try {

            val response = apiService.addGuestAddressAsync(addAddressRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }

    /**
     * The SaveCartItemsRequest type is shared with saveCartItems and validateCartGuestAsync, so
     * one built request can be used for each of them.
     */
    override suspend fun saveGuestCartListAsync(
        cartItemsRequest:  SaveCartItemsRequest
    ): SafeApiCall<SaveCartItemsResponse> {
        return try {
            val response = apiService.saveGuestCartListAsync(cartItemsRequest).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }

    }

    /**
     * Guest counterpart of getUserAddressBook, returning the same UserAddressBookResponse type.
     */
    override suspend fun getGuestUserAddressBookAsync(
        userId: Int
    ): SafeApiCall<UserAddressBookResponse> {
        return try {

            val response = apiService.getGuestUserAddressBookAsync(userId).await()
            SafeApiCall.Success(response)
        } catch (exception: Throwable) {
            SafeApiCall.Error(exception)
        }
    }


    // Suspending repository calls that await each API request and wrap it in a SafeApiCall result.

    override suspend fun getCitiesForGuestAsync(): SafeApiCall<GetCitiesResponse> {
        return try {
            // Returns the same GetCitiesResponse type as getCities, so both results can be read
            // with one code path.
            SafeApiCall.Success(apiService.getCitiesForGuestAsync().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getGuestOrderHistoryAsync(userId: Int): SafeApiCall<OrderHistoryResponse> {
        return try {
            // Guest counterpart of getOrderHistory with the same result type.
            SafeApiCall.Success(apiService.getGuestOrderHistoryAsync(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Returns ValidateCartResponse, the same type as validateUserCart, so one handler can read
     * both results.
     */
    override suspend fun validateVendorCityAsync(userId: Int): SafeApiCall<ValidateCartResponse> {
        return try {
            SafeApiCall.Success(apiService.validateVendorCityAsync(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Sends only the user id; the result is typed UpdateVendorCityResponse.
     */
    override suspend fun updateVendorCityItemsAsync(userId: Int): SafeApiCall<UpdateVendorCityResponse> {
        return try {
            SafeApiCall.Success(apiService.updateVendorCityItemsAsync(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters and returns the list typed DineInRestaurantListResponse.
     */
    override suspend fun getRestaurantListAsync(): SafeApiCall<DineInRestaurantListResponse> {
        return try {
            SafeApiCall.Success(apiService.getRestaurantListAsync().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * cityId is passed unchanged. A city id taken from a getCities result is the kind of value
     * this parameter names.
     */
    override suspend fun getCitiesArea(cityId: Int): SafeApiCall<GetCityAreaResponse> {
        return try {
            SafeApiCall.Success(apiService.getCitiesArea(cityId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * userId and delFlag are both Int and go in that order, so swapping them compiles. delFlag is
     * passed as given, with no check of its value here.
     */
    override suspend fun deleteAccount(userId: Int, delFlag: Int): SafeApiCall<BaseResponse> {
        return try {
            SafeApiCall.Success(apiService.deleteAccount(userId, delFlag).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Takes no parameters and returns AnimalMeatTypesResponse as delivered.
     */
    override suspend fun getAnimalMeatTypes(): SafeApiCall<AnimalMeatTypesResponse> {
        return try {
            SafeApiCall.Success(apiService.getAnimalMeatTypes().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * By name, the categories returned here pair with the specialCatId argument of
     * getVendorMeatItems for the same vendorId.
     */
    override suspend fun getVendorSpecialCategories(vendorId: Int): SafeApiCall<VendorSpecialCategoryResponse> {
        return try {
            SafeApiCall.Success(apiService.getVendorSpecialCategories(vendorId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }


    /**
     * Expression-bodied like editAddress: the try expression yields either the Success built from
     * the awaited response or the Error from the catch.
     */
    override suspend fun versionApp(): SafeApiCall<BaseResponse> = try {
        SafeApiCall.Success(apiService.versionApp().await())
    } catch (e: Throwable) {
        SafeApiCall.Error(e)
    }

}
