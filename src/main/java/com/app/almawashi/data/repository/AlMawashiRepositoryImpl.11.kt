package com.app.almawashi.data.repository

import com.app.almawashi.data.model.addressbook.GetCityAreaResponse
import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.response.BaseResponse
import com.app.almawashi.data.network.response.individual.AnimalMeatTypesResponse
import com.app.almawashi.data.network.response.individual.DineInRestaurantListResponse
import com.app.almawashi.data.network.response.individual.VendorSpecialCategoryResponse
import com.app.almawashi.data.network.response.individual.addressbook.GetCitiesResponse
import com.app.almawashi.data.network.response.individual.cart.validate.ValidateCartResponse
import com.app.almawashi.data.network.response.individual.checkout.updatevendorcity.UpdateVendorCityResponse
import com.app.almawashi.data.network.response.individual.order.OrderHistoryResponse

// Suspending repository calls that await each API request and wrap it in a SafeApiCall result.
class AlMawashiRepositoryImpl(
    private val apiService: ApiService,
) : AlMawashiRepository {

    override suspend fun getCitiesForGuestAsync(): SafeApiCall<GetCitiesResponse> {
        return try {
            // The call suspends at await until the request finishes. Success holds the response
            // exactly as received, with no check of its content.
            SafeApiCall.Success(apiService.getCitiesForGuestAsync().await())
        } catch (e: Throwable) {
            // Every Throwable, whether thrown when the request is built or when await resumes, is
            // returned as SafeApiCall.Error, so this method never throws to its caller.
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getGuestOrderHistoryAsync(userId: Int): SafeApiCall<OrderHistoryResponse> {
        return try {
            SafeApiCall.Success(apiService.getGuestOrderHistoryAsync(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun validateVendorCityAsync(userId: Int): SafeApiCall<ValidateCartResponse> {
        return try {
            SafeApiCall.Success(apiService.validateVendorCityAsync(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun updateVendorCityItemsAsync(userId: Int): SafeApiCall<UpdateVendorCityResponse> {
        return try {
            SafeApiCall.Success(apiService.updateVendorCityItemsAsync(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getRestaurantListAsync(): SafeApiCall<DineInRestaurantListResponse> {
        return try {
            SafeApiCall.Success(apiService.getRestaurantListAsync().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * cityId is sent as given, with no range or zero check before the request.
     */
    override suspend fun getCitiesArea(cityId: Int): SafeApiCall<GetCityAreaResponse> {
        return try {
            SafeApiCall.Success(apiService.getCitiesArea(cityId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * userId and delFlag are passed through unchanged, and delFlag is not checked here.
     */
    override suspend fun deleteAccount(userId: Int, delFlag: Int): SafeApiCall<BaseResponse> {
        return try {
            SafeApiCall.Success(apiService.deleteAccount(userId, delFlag).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getAnimalMeatTypes(): SafeApiCall<AnimalMeatTypesResponse> {
        return try {
            SafeApiCall.Success(apiService.getAnimalMeatTypes().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    override suspend fun getVendorSpecialCategories(vendorId: Int): SafeApiCall<VendorSpecialCategoryResponse> {
        return try {
            SafeApiCall.Success(apiService.getVendorSpecialCategories(vendorId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }


    /**
     * This follows the same pattern as the block-bodied calls above, written as an expression
     * body. Any failure still becomes SafeApiCall.Error.
     */
    override suspend fun versionApp(): SafeApiCall<BaseResponse> = try {
        SafeApiCall.Success(apiService.versionApp().await())
    } catch (e: Throwable) {
        SafeApiCall.Error(e)
    }

}
