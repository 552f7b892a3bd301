/*
 * Builds the Retrofit ApiService on an OkHttp client. The client first rejects offline calls, then
 * adds stored preferences to each request as headers, and answers a 401 through an authenticator
 * that calls this same service's refresh endpoint. Refreshed tokens are written back to
 * PreferenceProvider, where the header interceptor reads them on later calls.
 */
package com.app.almawashi.data.network.networkservice

import android.content.Context
import com.app.almawashi.R
import com.app.almawashi.data.network.connectivity.ConnectivityInterceptor
import com.app.almawashi.data.network.request.individual.refreshtoken.RefreshTokenRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The preferences of the running app, kept by apiClientHelper for code that has no Kodein.
 */
var _preferenceProvider: PreferenceProvider? = null

object networkModule {

    /**
     * Builds the app's ApiService. The base address is the "api_base_url" setting, by default
     * R.string.api_base_url. Every call carries the stored language, country, city, location and
     * user token; on a 401 the stored refresh token buys a new one once and the call is repeated.
     */
    fun apiClientHelper(
        connectivityInterceptor: ConnectivityInterceptor,
        context: Context,
        preferenceProvider: PreferenceProvider
    ): ApiService {
        _preferenceProvider = preferenceProvider
        // The authenticator captures this lateinit variable before it is assigned. It is read only
        // when a 401 arrives, after the assignment below has run.
        lateinit var apiService: ApiService

        val refreshAuthenticator = Authenticator { _, response ->
            val refreshToken = preferenceProvider.getString("user_refresh_token", "")
            // Returning null hands the 401 back to the caller. That happens when no refresh token
            // is stored, when the 401 answers a request that was already retried, or when the
            // refresh call itself failed, so refreshing never loops.
            if (refreshToken.isNullOrEmpty() || response.priorResponse() != null ||
                response.request().url().encodedPath().endsWith("User/RefreshToken")
            ) {
                return@Authenticator null
            }
            // OkHttp calls authenticators synchronously, so the refresh uses a blocking execute. A
            // missing body or payload gives up the retry.
            val refreshed = apiService.refreshToken(
                RefreshTokenRequest(preferenceProvider.getString("user_token", "") ?: "", refreshToken)
            ).execute().body()?.payload ?: return@Authenticator null
            // Each field is stored only when present, so a partial answer keeps the older stored
            // values.
            refreshed.token?.let { preferenceProvider.putString("user_token", it) }
            refreshed.refreshToken?.let { preferenceProvider.putString("user_refresh_token", it) }
            refreshed.tokenExpiration?.let { preferenceProvider.putString("user_token_expiration", it) }
            refreshed.refreshTokenExpiration?.let { preferenceProvider.putString("user_refresh_token_expiration", it) }
            // Returning a request makes OkHttp retry the call with only the Authorization header
            // replaced.
            response.request().newBuilder()
                .header("Authorization", "Bearer ${refreshed.token}")
                .build()
        }

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(connectivityInterceptor)
            .addInterceptor { chain ->
                val token = preferenceProvider.getString("user_token", "")
                // Preferences are read for each request, so a change of language, country or city
                // reaches the next call without a new client.
                val request = chain.request().newBuilder()
                    .header("Language", preferenceProvider.getString("device_language", "EN") ?: "EN")
                    .header("CountryId", preferenceProvider.getCountryCode().toString())
                    .header("CityId", preferenceProvider.getInt("city_id", 0).toString())
                if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
                // The location the app stores for fast delivery travels with each call.
                preferenceProvider.getString("Latitude", "")?.takeIf { it.isNotEmpty() }?.let { request.header("Latitude", it) }
                preferenceProvider.getString("Longitude", "")?.takeIf { it.isNotEmpty() }?.let { request.header("Longitude", it) }
                chain.proceed(request.build())
            }
            .authenticator(refreshAuthenticator)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        // The base address is read once here, so a changed api_base_url setting applies only when
        // this helper runs again.
        apiService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(preferenceProvider.getString("api_base_url", context.getString(R.string.api_base_url))!!)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        return apiService
    }
}
