package com.app.almawashi

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import com.app.almawashi.data.provider.PreferenceProvider
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.security.ProviderInstaller
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import io.paperdb.Paper
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import st.lowlevel.storo.StoroBuilder

class AlmawashiApplication : Application(), KodeinAware {
    /**
     * Resolved lazily from the Kodein container on first access, which happens in
     * getDeviceLanguage during onCreate.
     */
    val preferenceProvider : PreferenceProvider by instance()
    /**
     * Built lazily, so bindings that need the Application context are only created once something
     * is first injected.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        import(androidXModule(this@AlmawashiApplication))
        // Singleton bindings give one shared instance per app process, so every repository and
        // factory shares the same preferences, ApiService and repositories.
        bind<PreferenceProvider>() with singleton { PreferenceProvider(instance()) }
        bind() from singleton { ApiService(instance()) }
        bind() from singleton { AuthRepository(instance(),instance()) }
        bind() from singleton { HomeRepository(instance(),instance()) }
        bind<CategoryRepository>() with singleton { CategoryRepository(instance(),instance()) }
        bind<CollectionRepository>() with singleton { CollectionRepository(instance(),instance()) }



        // Provider bindings build a new factory on every injection; only the objects they depend
        // on are shared.
        bind() from provider { AuthFactory(instance(),instance()) }
        bind() from provider { SignInViewModelFactory(instance()) }
        bind() from provider { SignUpViewModelFactory(instance()) }
        bind() from provider { ConfirmNumberViewModelFactory(instance()) }
        bind() from provider { ResetPasswordViewModelFactory(instance()) }
        bind() from provider { NewPasswordViewModelFactory(instance()) }
        bind() from provider { AddressViewModelFactory(instance()) }
        bind() from provider { SearchViewModelFactory(instance()) }
        bind() from provider { InboxViewModelFactory(instance()) }
        bind() from provider { UserProfileViewModelFactory(instance()) }
        bind() from provider { HomeFactory(instance(),instance()) }
        bind() from provider { HomeViewModelFactory(instance()) }
        bind() from provider { ShopHomeViewModelFactory(instance()) }
        bind() from provider { ChatDetailsViewModelFactory(instance()) }
        bind() from provider { ProductDetailViewModelFactory(instance()) }
        bind() from provider { MenuViewModelFactory(instance()) }
        bind() from provider { CategoryFactory(instance(),instance()) }
        bind() from provider { CollectionFactory(instance(),instance()) }
        bind() from provider { CollectionViewModelFactory(instance()) }
        bind() from provider { CartViewModelFactory(instance()) }
        bind() from provider { SubCategoryViewModelFactory(instance()) }
        bind() from provider { ChangePasswordViewModelFactory(instance()) }
        bind() from provider { GuestCartViewModelFactory(instance()) }
        bind() from provider { CheckOutViewModelFactory(instance()) }
        bind() from provider { CartListViewModelFactory(instance()) }
        bind() from provider { OrderHistoryViewModelFactory(instance()) }
        bind() from provider { OrderDetailsViewModelFactory(instance()) }
        bind() from provider { WishListViewModelFactory(instance()) }
        bind() from provider { CouponViewModelFactory(instance()) }
        bind() from provider { CategorySliderViewModelFactory(instance()) }
        bind() from provider { BusinessInfoViewModelFactory(instance()) }
        bind() from provider { OtpViewModelFactory(instance()) }
        bind() from provider { CancelReasonViewModelFactory(instance()) }
        bind() from provider { AddressListViewModelFactory(instance()) }
        bind() from provider { SplashViewModelFactory(instance()) }
        bind() from provider { DistributorListViewModelFactory(instance()) }
        bind() from provider { AutoCompleteViewModelFactory(instance()) }
        bind() from provider { MapViewModelFactory(instance()) }
        bind() from provider { SalesKitViewModelFactory(instance()) }
        bind() from provider { DialogViewModelFactory(instance()) }
        bind() from provider { ShopHomeBrandsViewModelFactory(instance()) }
        bind() from provider { ShopHomeProductsViewModelFactory(instance()) }
        bind() from provider { ShopReviewViewModelFactory(instance()) }
    }

    override fun onCreate() {
        super.onCreate()

        // Verbose Logging
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);

        // OneSignal Initialization
        OneSignal.initWithContext(this, "ONESIGNAL_APP_ID");

        // Runs before Paper and Storo are set up, and it depends only on the preference provider.
        getDeviceLanguage()
        //Paper initialization
        Paper.init(this)



        // Create an instance of the StoroBuilder
        val storoBuilder =  StoroBuilder.configure(100000)
            .setDefaultCacheDirectory(this)
        // Initialize it
        storoBuilder.initialize()
        installServiceProviderIfNeeded(this)
    }


    //set language or detect device language
    private fun getDeviceLanguage() {
        val deviceLanguage = Resources.getSystem().configuration.locale.language
        // The device language is read only when the stored value is null. A stored "ar" or "en" in
        // any case is saved back in upper case.
        if (preferenceProvider.getString("device_language","EN") != null) {
            if (preferenceProvider.getString("device_language","EN").equals(
                    "AR",true)) {
                preferenceProvider.putString("device_language", "AR")
            } else if (preferenceProvider.getString("device_language","EN").equals("EN",true)) {
                preferenceProvider.putString("device_language", "EN")
            }
        } else {
            if (deviceLanguage == "ar") {
                preferenceProvider.putString("device_language", "AR")
            } else {
                preferenceProvider.putString("device_language", "EN")
            }
        }

        // The stored code is lowercased to build the locale, so "AR" becomes Locale("ar").
        val myLocale = Locale(preferenceProvider.getString("device_language","")?.lowercase(Locale.getDefault()))
        val res: Resources = baseContext.resources
        val conf: Configuration = res.configuration
        val dm: DisplayMetrics = res.displayMetrics
        // This changes Locale.getDefault() for the whole process, not just this Context.
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        // Above API 24, createConfigurationContext is used; older versions update the resources in
        // place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            baseContext.createConfigurationContext(conf)
        } else baseContext.resources.updateConfiguration(conf, dm)

    }

    /**
     * Updates the security provider through Google Play services. A repairable failure shows the
     * user a notification, and an unavailable service is only logged, so startup continues either
     * way.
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
         * Process-wide and mutable, it is reset to true every time the process starts.
         */
        var isReviewEnabled : Boolean = true
    }
}
