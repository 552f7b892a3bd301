package com.app.almawashi.data.repository

import com.app.almawashi.data.model.category.categories.itemcodemeats.ItemCodeMeatItemsResponse
import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.network.networkservice.SafeApiCall
import com.app.almawashi.data.network.request.individual.customerreviews.CustomerReviewsRequest
import com.app.almawashi.data.network.request.individual.register.RegisterRequest
import com.app.almawashi.data.network.response.individual.cart.clear.ClearCartResponse
import com.app.almawashi.data.network.response.individual.category.categories.GetCategoriesResponse
import com.app.almawashi.data.network.response.individual.customerreviews.CustomerReviewsResponse
import com.app.almawashi.data.network.response.individual.dashboard.recipes.GetAllRecipesResponse
import com.app.almawashi.data.network.response.individual.itemdetails.GetMeatItemsResponse
import com.app.almawashi.data.network.response.individual.recipes.RecipeMeatItemsResponse
import com.app.almawashi.data.network.response.individual.register.RegisterResponse
import com.app.almawashi.data.network.response.individual.vendors.items.VendorMeatItemsResponse

// Repository whose network calls wrap API requests in SafeApiCall results.
class AlMawashiRepositoryImpl(private val apiService: ApiService) : AlMawashiRepository {

    override suspend fun clearCart(userId: Int): SafeApiCall<ClearCartResponse> {
        // Any Throwable from building or awaiting the request comes back as SafeApiCall.Error
        // instead of propagating, so callers branch on the result type rather than catching.
        return try {
            // await suspends until the deferred request completes; a failed request throws here
            // and lands in the catch below.
            SafeApiCall.Success(apiService.clearCart(userId).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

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

    override suspend fun getCategories(): SafeApiCall<GetCategoriesResponse> {
        return try {
            SafeApiCall.Success(apiService.getCategories().await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * pageNum is forwarded unchanged, so the paging scheme is whatever the API expects.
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
     * searchKey may be null and is passed through as is, with no trimming or empty-string check
     * here.
     */
    override suspend fun getAllRecipes(
        pageNum:Int,
        searchKey: String?
    ): SafeApiCall<GetAllRecipesResponse> {
        return try {
            SafeApiCall.Success(apiService.getAllRecipes(pageNum,searchKey).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * All three ids go to the API in this order: vendor, page, special category.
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
     * The request object is sent whole; the meat id and any paging live inside it.
     */
    override suspend fun getReviewRatesByMeatID(customerReviewsRequest: CustomerReviewsRequest): SafeApiCall<CustomerReviewsResponse> {
        return try {
            SafeApiCall.Success(apiService.getReviewRatesByMeatID(customerReviewsRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }

    /**
     * Registration errors surface only as SafeApiCall.Error, never as a thrown exception.
     */
    override suspend fun getIndividualRegistration(registerRequest: RegisterRequest): SafeApiCall<RegisterResponse> {
        return try {
            SafeApiCall.Success(apiService.registerIndividual(registerRequest).await())
        } catch (e: Throwable) {
            SafeApiCall.Error(e)
        }
    }
}
