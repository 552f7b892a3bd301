/*
 * Gives typed read and write access to the app's default SharedPreferences, plus a country id and
 * a currency label stored under fixed keys. Every write goes through apply(), so new values are
 * visible in memory at once and are saved to disk in the background. The currency is taken from
 * string resources by country id and written to one shared key.
 */
package com.app.almawashi.data.provider

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.app.almawashi.R

class PreferenceProvider(val context: Context) {
    private val appContext = context.applicationContext

    /**
     * The preferences are looked up again on every call rather than kept in a field.
     */
    protected fun getPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(appContext)

    fun putString(key: String, value: String) = getPreferences().edit().putString(key, value).apply()
    fun getString(key: String, defaultValue: String) = getPreferences().getString(key, defaultValue)

    fun putInt(key: String, value: Int) = getPreferences().edit().putInt(key, value).apply()
    fun getInt(key: String, defaultValue: Int) = getPreferences().getInt(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = getPreferences().edit().putBoolean(key, value).apply()
    fun getBooleanDefaultFalse(key: String) = getPreferences().getBoolean(key, false)
    fun getBooleanDefaultTrue(key: String) = getPreferences().getBoolean(key, true)

    fun putLong(key: String, value: Long) = getPreferences().edit().putLong(key, value).apply()
    fun getLong(key: String, defaultValue: Long) = getPreferences().getLong(key, defaultValue)

    /**
     * Returns 1 when no "country_id" has been stored yet.
     */
    fun getCountryCode() = getPreferences().getInt("country_id", 1)

    /**
     * An id of 1 stores the aed string and 2 stores kwd; any other id, such as 0 or 3, stores zar.
     * All branches write the same key, so the last call wins.
     */
    fun setCountryCurrency(countryID: Int) {
        when(countryID) {
            1 -> {
                getPreferences().edit().putString("country_currency", context.getString(R.string.aed)).apply()
            }
            2 -> {
                getPreferences().edit().putString("country_currency", context.getString(R.string.kwd)).apply()
            }
            else -> {
                getPreferences().edit().putString("country_currency", context.getString(R.string.zar)).apply()
            }
        }
    }

    /**
     * The id only picks the fallback used when no currency is stored. For example, if zar was
     * stored, passing 1 still returns zar.
     */
    fun getCountryCurrency(countryID: Int): String? {
        return if (countryID == 1) {
            getPreferences().getString("country_currency", context.getString(R.string.aed))
        } else {
            getPreferences().getString("country_currency", context.getString(R.string.kwd))
        }
    }

    /**
     * This removes every key, so getCountryCode returns 1 again afterwards.
     */
    fun clearAll() = getPreferences().edit().clear().apply()
}
