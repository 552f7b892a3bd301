/*
 * Shows the splash layout for two seconds, then sends the user either to a screen chosen by a
 * clicked OneSignal notification or, by default, to a dashboard or the country chooser based on
 * saved login flags. onCreate registers the click listener and schedules default routing, and
 * onDestroy removes the listener. Both routes post a delayed start followed by finish. They share
 * isPushNotificationClicked: the listener sets it, and the default route checks it both before
 * scheduling and again when its delay ends, so a click recorded before then suppresses the default
 * route.
 */
package com.app.almawashi.ui.splash

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log

import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.delivery.dashboard.DeliveryDashboardActivity
import com.app.almawashi.ui.delivery.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.individual.choosecountry.ChooseCountryActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.itemsdetails.dashboarddetails.DashboardDetailsActivity
import com.app.almawashi.ui.individual.itemsdetails.meatitems.MeatItemsActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.ui.logistics.LogisticsDashboardActivity
import com.app.almawashi.utils.MeatItemsEnum
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class SplashActivity : BaseActivity(), KodeinAware {

    /**
     * Dependencies come from the nearest Kodein container; preferenceProvider is resolved lazily
     * on first access.
     */
    override val kodein by closestKodein()
    val preferenceProvider: PreferenceProvider by instance()

    companion object {
        // Launches the splash as the root of a new task, clearing any activities already in it so
        // back navigation cannot return to them.
        fun start(context: Context) {
            val starter = Intent(context, SplashActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    private var isPushNotificationClicked = false

    /**
     * Delay in milliseconds, used by both the default route and the notification route.
     */
    private val SPLASH_DISPLAY_LENGTH = 2000

    // Opens the screen matching the clicked push notification's data
    val clickListener = object : INotificationClickListener {
        override fun onClick(event: INotificationClickEvent) {
            val meatTitle = event.notification.title.toString()
            if (event.notification.additionalData != null) {
                val otherData = event.notification.additionalData!!
                // Ids arrive as strings in additionalData; a missing key yields -1, and a
                // non-numeric value makes toInt throw out of onClick.
                val meatItemId = (if(otherData.has("categoryId")) otherData.getString("categoryId").toInt() else -1)
                val itemId = (if(otherData.has("itemId")) otherData.getString("itemId").toInt() else -1)
                // A missing cartItem falls back to an empty CartItem, which only the category 0
                // branch uses.
                val cartData: CartItem = if(otherData.has("cartItem")) Gson().fromJson(otherData.getString("cartItem"), CartItem::class.java)
                    else CartItem()
                // Category notifications are ignored for delivery users, leaving default routing
                // in place; only the no-category case (-1) reaches them.
                if(meatItemId != -1 && preferenceProvider.getBooleanDefaultFalse("delivery_login_success")) {
                    return
                }

                // Every branch below either assigns this or returns, so it is set before the
                // delayed start reads it.
                lateinit var intent: Intent
                // Example: categoryId "3" with itemId "12" opens MeatItemsActivity with
                // meat_item_id 3, special_cat_id 12 and CATEGORY; categoryId "5" with itemId "7"
                // passes 7 for both ids with RECIPE; any other category returns without claiming
                // the click.
                when(meatItemId) {
                    -1 -> {
                        // Without a categoryId, delivery users get order details for itemId with
                        // an empty order code, and everyone else gets order history.
                        if(preferenceProvider.getBooleanDefaultFalse("delivery_login_success")){
                            intent = Intent(this@SplashActivity.applicationContext, OrderDetailsActivity::class.java).apply{
                                this.putExtra("order_code", "")
                                this.putExtra("order_id", itemId)
                            }
                        }else {
                            intent = Intent(this@SplashActivity.applicationContext, OrderHistoryActivity::class.java).apply {
                                this.putExtra("show_dashboard", true)
                            }
                        }
                    }
                    0 -> {
                        intent = Intent(this@SplashActivity.applicationContext, DashboardDetailsActivity::class.java).apply {
                            this.putExtra("meat_item", cartData as Serializable)
                        }
                    }
                    1,2,3,4 -> intent = Intent(this@SplashActivity.applicationContext, MeatItemsActivity::class.java).apply {
                        this.putExtra("meat_item_id", meatItemId)
                        this.putExtra("special_cat_id", itemId)
                        this.putExtra("meat_item_title", meatTitle)
                        this.putExtra("meat_item_enum", MeatItemsEnum.CATEGORY as Serializable)
                    }
                    5 -> intent = Intent(this@SplashActivity.applicationContext, MeatItemsActivity::class.java).apply {
                        this.putExtra("meat_item_id", itemId)
                        this.putExtra("special_cat_id", itemId)
                        this.putExtra("meat_item_title", meatTitle)
                        this.putExtra("meat_item_enum", MeatItemsEnum.RECIPE as Serializable)
                    }
                    else -> return
                }
                // Read in onCreate and by default routing, so default routing is skipped when a
                // click has already been handled.
                isPushNotificationClicked = true
                Handler().postDelayed({
                    startActivity(intent)
                    finish()
                }, SPLASH_DISPLAY_LENGTH.toLong())
            }
        }

    }

    /**
     * Computes a SHA digest of each signing certificate, Base64-encodes it and logs it; any
     * failure is logged rather than thrown.
     */
    fun printHashKey(pContext: Context) {
        try {
            val info = pContext.packageManager.getPackageInfo(pContext.packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = String(Base64.encode(md.digest(), 0))
                Log.i("TAG", "printHashKey() Hash Key: $hashKey")
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e("TAG", "printHashKey()", e)
        } catch (e: Exception) {
            Log.e("TAG", "printHashKey()", e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        // Registered before default routing is scheduled, so a click can claim the flag during the
        // splash delay.
        OneSignal.Notifications.addClickListener(clickListener)
        setContentView(R.layout.activity_splash)
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();


        // Skips scheduling only if a click was already recorded; later clicks are caught by the
        // check inside the delayed task.
        if (!isPushNotificationClicked) {
            onSplashLaunched()
        }
    }

    override fun onDestroy() {
        // Removing the listener keeps a later click from acting on this destroyed activity.
        OneSignal.Notifications.removeClickListener(clickListener)
        super.onDestroy()
    }

    private fun onSplashLaunched() {
        Handler().postDelayed({
            // Rechecked after the delay because a click may have arrived while waiting.
            if (isPushNotificationClicked) return@postDelayed
            // When this flag is false the user goes to country selection; otherwise a delivery
            // login wins over a logistics login, and with neither the individual dashboard opens.
            if (preferenceProvider.getBooleanDefaultFalse("show_choose_country_first_time")) {
                if (preferenceProvider.getBooleanDefaultFalse("delivery_login_success")) {
                    DeliveryDashboardActivity.start(this)
                } else if(preferenceProvider.getBooleanDefaultFalse("logistics_login_success")){
                    LogisticsDashboardActivity.start(this)
                } else
                    DashboardActivity.start(this)
            } else {
                ChooseCountryActivity.start(this)
            }
            // Finishing keeps the splash out of the back stack once routing starts.
            finish()
        }, SPLASH_DISPLAY_LENGTH.toLong())
    }
}
