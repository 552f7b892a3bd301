/*
 * Applies the saved app language, English or Arabic, to a Context's locale and layout direction.
 * onAttach reads the stored preference and hands it to setLocale. setLocale then takes a different
 * path depending on the API level.
 */
package com.app.almawashi.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager

import java.util.Locale

object LocaleManager {
    fun onAttach(context: Context): Context {
        // Callers must use the returned Context. On API 24 and above it is a new Context, not the
        // one passed in.
        return setLocale(context, getLanguagePref(context))
    }
    /**
     * The language is lowercased here, but both update paths compare it case-insensitively anyway.
     */
    fun setLocale(context: Context, language: String): Context {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, language.lowercase())
        } else {
            updateResourcesLegacy(context, language.lowercase())
        }
    }
    private fun getLanguagePref(mContext: Context): String {
        val pref = PreferenceManager.getDefaultSharedPreferences(mContext)
        // A missing key yields the "EN" default, so the result is never null.
        return pref.getString("device_language", "EN")!!
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String): Context {
        var lng:String
        // Only "en", in any case, selects English. Every other value, including an empty string,
        // falls back to Arabic.
        if (language.equals("EN", ignoreCase = true)){
            lng= "en"
        }else{
            lng= "ar"
        }
        val locale = Locale(lng.lowercase())
        // Locale.setDefault also changes the JVM default used by formatters created without an
        // explicit locale.
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        // createConfigurationContext leaves the original Context unchanged and returns a new one.
        return context.createConfigurationContext(configuration)
    }
    private fun updateResourcesLegacy(context: Context, language: String): Context {
        var lng:String
        if (language.equals("EN", ignoreCase = true)){
            lng= "en"
        }else{
            lng= "ar"
        }
        val locale = Locale(lng)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        // On older APIs the existing Resources object is updated in place, so the same Context is
        // returned. Its layout direction is set only on KitKat and above.
        configuration.locale = locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            configuration.setLayoutDirection(locale)
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
