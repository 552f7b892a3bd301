package com.app.almawashi.data.repository

import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.addressbook.AddAddressRequest
import com.app.almawashi.data.network.request.individual.filter.FilterRequest
import com.app.almawashi.data.network.response.individual.addressbook.AddAddressResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.addressbook.UserAddressBookResponse
import com.app.almawashi.data.network.response.individual.dashboard.guestlocation.GuestLocationResponse
import com.app.almawashi.data.network.response.individual.filter.countryorigin.FilterCountryOriginResponse
import com.app.almawashi.data.network.response.individual.filter.cuttype.FilterCutTypeResponse
import com.app.almawashi.data.network.response.individual.filter.itemcode.FilterItemCodeResponse
import com.app.almawashi.data.network.response.individual.filter.vendorlist.FilterVendorListResponse
import com.app.almawashi.data.network.response.individual.vendors.items.CategoryMeatItemsResponse

// Repository backed by ApiService; each call wraps its result or failure in a SafeApiCall.
class AlMawashiRepositoryImpl(private val apiService: ApiService) : AlMawashiRepository {

    //------------------------- Individual Screen calls -------------------------

    override suspend fun getCategoryMeatItems(
        categoryId: Int, specialId: Int, pageNum: Int, showExpressOnly: Int
    ): SafeApiCall<CategoryMeatItemsResponse> {
        // Every method here follows one pattern: await the ApiService call and wrap the body in
        // Success, or wrap any thrown failure in Error, so callers branch on the result instead of
        // catching.
        return try {
            // await suspends until the call finishes and rethrows the call's failure, which lands
            // in the catch below.
            val response = apiService.getCategoryMeatItems(categoryId, specialId, pageNum, showExpressOnly).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            // Catching Throwable rather than Exception means this method never throws to its
            // caller; every outcome is a SafeApiCall.
            SafeApiCall.Error(e)
        }
    }

    /**
     * The request is passed straight to ApiService with no checks here, so any validation happens
     * before this call or on the server.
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
     * userId is not range-checked here; zero or negative ids reach the server as given.
     */
    override suspend fun getUserAddressBook(userId: Int): SafeApiCall<UserAddressBookResponse> {
        return try {
            val response = apiService.getUserAddressBook(userId).await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getCities(): SafeApiCall<GetCitiesResponse> {
        return try {
            val response = apiService.getCities().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getIsFastDeliveryForLocation(): SafeApiCall<GuestLocationResponse> {
        return try {
            val response = apiService.getIsFastDeliveryForLocation().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getFilterItemCodes(): SafeApiCall<FilterItemCodeResponse> {
        return try {
            val response = apiService.getFilterItemCodes().await()
            SafeApiCall.Success(response)
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * This call and getCountriesByVendor take the same FilterRequest type, so a change to that
     * class affects both endpoints.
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

}
