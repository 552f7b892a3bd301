/*
 * Sets up the whole process when the app starts: it builds a dependency container, registers for
 * push notifications, fixes the app language, starts two local storage libraries and updates the
 * platform security provider. The container is built lazily, so nothing in it exists until the
 * first `by instance()` lookup. Here that lookup is `preferenceProvider`, first read inside
 * savePushSubscription during onCreate. That lookup builds the container, and every later step of
 * onCreate uses the same provider. Core services are shared singletons, while each view-model
 * factory is built fresh on every request.
 */
package com.app.almawashi

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import com.app.almawashi.data.network.connectivity.ConnectivityInterceptor
import com.app.almawashi.data.network.networkservice.ApiService
import com.app.almawashi.data.provider.CartProvider
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.data.provider.StoroProvider
import com.app.almawashi.data.repository.AlMawashiRepository
import com.app.almawashi.internal.Constants
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.security.ProviderInstaller
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import io.paperdb.Paper
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import st.lowlevel.storo.StoroBuilder

/**
 * Implementing KodeinAware lets `by instance()` delegates in this class resolve against the
 * `kodein` property below.
 */
class AlmawashiApplication : Application(), KodeinAware {
    /**
     * Resolved lazily from the Kodein container on first access, which happens in
     * savePushSubscription during onCreate.
     */
    val preferenceProvider : PreferenceProvider by instance()
    /**
     * The cast is unchecked because each binding lambda's receiver is cast to the generic Kodein
     * context type that the helper functions take.
     */
    @Suppress("UNCHECKED_CAST")
    override val kodein: LazyKodein = Kodein.lazy {
        import(androidXModule(this@AlmawashiApplication))
        // A singleton binding runs its lambda once, on the first request, and hands the same
        // object to every later request. These six shared services therefore live as long as the
        // container does.
        bind<PreferenceProvider>() with singleton { PreferenceProviderSingleton(this as NoArgSimpleBindingKodein<Any>) }
        bind<ConnectivityInterceptor>() with singleton { ConnectivityInterceptorBinding(this as NoArgSimpleBindingKodein<Any>) }
        bind<ApiService>() with singleton { ApiServiceSingleton(this as NoArgSimpleBindingKodein<Any>) }
        bind<AlMawashiRepository>() with singleton { AlMawashiRepositorySingleton(this as NoArgSimpleBindingKodein<Any>) }
        bind<CartProvider>() with singleton { CartProviderSingleton(this as NoArgSimpleBindingKodein<Any>) }
        bind<StoroProvider>() with singleton { StoroProviderBinding(this as NoArgSimpleBindingKodein<Any>) }



        // A provider binding runs its lambda on every retrieval, so each screen that asks gets a
        // new factory. `bind()` has no type argument, so the bound type is inferred from the
        // helper function's return type. Two helpers returning the same type would clash.
        bind() from provider { AccountInfoViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { AddressBookViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { AllRecipesViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { CancelledCorporateOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CancelledOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CartViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { CategoriesViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CategoryItemCodeViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { ChangePasswordViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CheckoutViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { ChooseCityViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { ChooseLocationViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CorporateDeliveredOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CorporateReadyOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CorporateReturnItemViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CorporateWaitingOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { CustomerFeedbackViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { CustomerReviewsModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { DashboardDetailsViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { DeliveredOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { DeliveryAccountInfoViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { DeliveryMoreViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { DineInViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { EmiratesPhotosViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { FilterByViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { ForDeliveryViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { ForgotPasswordViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { HomeViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { LOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { LoginModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { MeatItemsViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { MoreViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { OrderDetailsViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { OrderHistoryViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { OrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { PartnersViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { ReadyOrdersViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { RegisterModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { ReturnItemViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { RewardPointsViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { SendAComplainViewModelFactoryProvider(this as NoArgBindingKodein<Any>) }
        bind() from provider { VendorsViewModelFactoryBinding(this as NoArgBindingKodein<Any>) }
        bind() from provider { WriteReviewsModelFactoryProvider(this as NoArgBindingKodein<Any>) }
    }

    /**
     * The order matters. The push subscription is saved first, which also triggers the container
     * build. The language is set next, then the Paper and Storo stores are started, and the
     * security provider is installed last.
     */
    override fun onCreate() {
        super.onCreate()

        // Verbose Logging
        OneSignal.Debug.logLevel = LogLevel.VERBOSE

        // OneSignal Initialization
        OneSignal.initWithContext(this, "ONESIGNAL_APP_ID");
        // The push subscription's id and token, which login, registration and home send to the server.
        val pushSubscription = OneSignal.User.pushSubscription
        // The current id and token are stored right away. The observer below then rewrites them
        // each time OneSignal reports a change, so the preferences keep holding the latest pair.
        savePushSubscription(pushSubscription.id, pushSubscription.token)
        pushSubscription.addObserver(object : IPushSubscriptionObserver {
            // The expression body returns Unit, which matches the interface method's return type.
            override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) =
                savePushSubscription(state.current.id, state.current.token)
        })

        // The language step reads and writes through preferenceProvider, which the push step above
        // has already resolved.
        getDeviceLanguage()
        //Paper initialization
        Paper.init(this)



        // Create an instance of the StoroBuilder
        val storoBuilder =  StoroBuilder.configure(100000)
            .setDefaultCacheDirectory(this)
        // Initialize it
        storoBuilder.initialize()
        // This runs on the main thread at startup, after storage setup. Play services failures are
        // caught inside, so onCreate still finishes.
        installServiceProviderIfNeeded(this)
    }


    /**
     * Each call overwrites both stored values under fixed keys. The id and the token are always
     * written together, so the stored pair stays consistent.
     */
    private fun savePushSubscription(id: String, token: String) {
        preferenceProvider.putString(Constants.PREFERENCE_ONE_SIGNAL_SUBSCRIBED_ID, id)
        preferenceProvider.putString(Constants.PREFERENCE_ONE_SIGNAL_SUBSCRIBED_TOKEN, token)
    }

    //set language or detect device language
    private fun getDeviceLanguage() {
        // `Resources.getSystem()` returns the system configuration, not the app's own, so this
        // gives the device language even after the app has changed its locale. For example, an
        // Arabic device gives "ar", and any other language falls to "EN" below.
        val deviceLanguage = Resources.getSystem().configuration.locale.language
        // The device language is read only when the stored value is null or empty. A stored "ar" or "en" in
        // any case is saved back in upper case.
        if (!preferenceProvider.getString("device_language","").isNullOrEmpty()) {
            // If a stored value matches neither code, for example "fr", both branches are skipped
            // and the value is kept. It then becomes Locale("fr") below.
            if (preferenceProvider.getString("device_language","EN").equals(
                    "AR",true)) {
                preferenceProvider.putString("device_language", "AR")
            } else if (preferenceProvider.getString("device_language","EN").equals("EN",true)) {
                preferenceProvider.putString("device_language", "EN")
            }
        } else {
            // The comparison is exact and case-sensitive, and the system locale reports lowercase
            // codes.
            if (deviceLanguage == "ar") {
                preferenceProvider.putString("device_language", "AR")
            } else {
                preferenceProvider.putString("device_language", "EN")
            }
        }

        // The stored code is turned back to lowercase to build the Locale. For example, a stored
        // "AR" becomes Locale("ar").
        val myLocale = Locale(preferenceProvider.getString("device_language","")?.lowercase(Locale.getDefault()))
        val res: Resources = baseContext.resources
        val conf: Configuration = res.configuration
        val dm: DisplayMetrics = res.displayMetrics
        // Setting the JVM default changes what `Locale.getDefault()` returns for the whole
        // process, including the lowercase call above on any later run.
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        // The resources are updated in place on every version.
        baseContext.resources.updateConfiguration(conf, dm)

    }

    /**
     * Updates the platform security provider through Google Play services. If Play services can be
     * repaired, a system notification with the connection status code is shown to the user. If it
     * is not available at all, the error is only logged.
     */
    fun installServiceProviderIfNeeded(context: Context) {
        try {
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
            GooglePlayServicesUtil.showErrorNotification(e.connectionStatusCode, context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * This is a process-wide mutable flag that starts as true. Nothing in this class reads or
         * writes it.
         */
        var isReviewEnabled : Boolean = true
    }
}
