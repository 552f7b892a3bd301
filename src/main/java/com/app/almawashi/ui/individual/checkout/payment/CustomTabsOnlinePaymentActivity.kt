/*
 * Opens an online payment page in a Custom Tab and sends the stored user token and device language
 * with the request as browser header extras. start puts the payment URL and order id into the
 * intent; onCreate reads them back, hides the progress bar and launches the tab. Pressing back
 * deletes the saved cart, opens order history, posts a dashboard event and closes this screen.
 */
package com.app.almawashi.ui.individual.checkout.payment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.browser.customtabs.CustomTabsIntent

import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.utils.OpenDashboardHelper

import io.paperdb.Paper

import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class CustomTabsOnlinePaymentActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()

    private val preferenceProvider: PreferenceProvider by instance()

    private var orderId: String? = null

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads, and both values are read with
         * !!, so each must be present.
         */
        fun start(context: Context, paymentUrl: String, orderId: String) {
            val intent = Intent(context, CustomTabsOnlinePaymentActivity::class.java)
            intent.putExtra("payment_url", paymentUrl)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
    }

    private val COPY_LINK_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_payment)

        // The page shows in the Custom Tab rather than in this layout, so the spinner is hidden at
        // once.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE


        val bundle = intent.extras
        if (bundle != null) {
            val url = bundle.getString("payment_url")!!
            orderId = bundle.getString("order_id")!!
            val token = preferenceProvider.getString("user_token","")
            val customTabsIntent = CustomTabsIntent.Builder().build()
            // Extra HTTP headers passed to the browser for the payment page request
            val extra = Bundle()
            // The stored user token is sent as the Authorization header value.
            extra.putString("Authorization", token.toString())
            extra.putString("Language", preferenceProvider.getString("device_language","EN").toString())
            customTabsIntent.intent.putExtra("com.android.browser.headers", extra)
            customTabsIntent.launchUrl(this, Uri.parse(url))
        }

    }
    /**
     * Back is handled the same way whether or not payment finished, so the cart is always cleared
     * here.
     */
    override fun onBackPressed() {
        Paper.book().delete("cart_items")

        OrderHistoryActivity.start(this, true)
        // Subscribers registered on the default EventBus get the OpenDashboardHelper event before
        // this activity finishes.
        EventBus.getDefault().post(OpenDashboardHelper())
        finish()
    }
}
