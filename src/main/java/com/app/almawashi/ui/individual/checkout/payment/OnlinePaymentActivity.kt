/*
 * Shows one order's online payment page in a web view and turns the page's final result into the
 * next screen. onCreate loads the URL from the intent with Authorization and Language headers.
 * MyWebChromeClient then watches each progress tick for a URL that carries a statusCode query
 * parameter. "0" clears the stored cart and opens the order's details. Any other value shows a
 * dialog whose OK button clears the cart and opens order history. MyWebViewClient holds the same
 * result mapping plus per-request header handling, and start is the way in, supplying both extras
 * that onCreate force-unwraps.
 */
package com.app.almawashi.ui.individual.checkout.payment

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.more.order.orderdetails.OrderDetailsActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.utils.OpenDashboardHelper
import com.app.almawashi.utils.dialogs.DialogCallBack
import com.app.almawashi.utils.dialogs.PopupDialogWithCallback

import io.paperdb.Paper

import java.net.URLDecoder

import kotlinx.android.synthetic.main.activity_online_payment.*

import okhttp3.HttpUrl

import org.greenrobot.eventbus.EventBus
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * KodeinAware lets preferenceProvider be resolved from the dependency container found through this
 * activity's context.
 */
class OnlinePaymentActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * Set in onCreate only when extras exist. It is read only on the success path, which needs a
     * loaded page, so it is set by the time it is used.
     */
    private lateinit var orderId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_payment)
        // Without extras nothing is loaded and the web view stays blank. With extras, both keys
        // must be present, or the !! calls throw.
        if (intent.extras != null) {
            val paymentUrl = intent.extras!!.getString("payment_url")!!
            orderId = intent.extras!!.getString("order_id")!!
            webview.webChromeClient = MyWebChromeClient()
            // A plain client keeps the bank's pages in this web view. MyWebChromeClient reads the
            // result, so MyWebViewClient, which reads it too, is not set.
            webview.webViewClient = WebViewClient()
            val customHeaders = HashMap<String, String>()
            // Read even for guests, but it is only sent when the login flag is set.
            val tempKey = preferenceProvider.getString("user_token", "")
            // Guests send a timestamp in place of a user token
            if (isUserLoggedIn()) {
                customHeaders["Authorization"] = tempKey.toString()
            } else {
                customHeaders["Authorization"] = System.currentTimeMillis().toString()
            }
            // Falls back to "EN" when no device language has been stored.
            customHeaders["Language"] =
                preferenceProvider.getString("device_language", "EN").toString()
            // The headers go with this first request to the payment URL.
            webview.loadUrl(paymentUrl, customHeaders)
        }
    }

    /**
     * Back does not call super and is treated as leaving the payment, whatever state the page is
     * in. The cart is deleted, order history opens, an OpenDashboardHelper event is posted, and
     * this screen finishes.
     */
    override fun onBackPressed() {
        Paper.book().delete("cart_items")
        OrderHistoryActivity.start(this, true)
        EventBus.getDefault().post(OpenDashboardHelper())
        finish()
    }

    /**
     * Reports a result when a page starts loading rather than on progress. It implements
     * DialogCallBack so the failure dialog can call back into it.
     */
    private inner class MyWebViewClient : WebViewClient(), DialogCallBack {

        /**
         * Writes the same two headers into the request's header map, then returns super's result,
         * so the web view still fetches the resource itself.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest
        ): WebResourceResponse? {

            val tempKey = preferenceProvider.getString("user_token", "")
            if (isUserLoggedIn()) {
                request.requestHeaders["Authorization"] = tempKey.toString()
            } else {
                request.requestHeaders["Authorization"] = System.currentTimeMillis().toString()
            }
            request.requestHeaders["Language"] =
                preferenceProvider.getString("device_language", "EN").toString()
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Reloads the target URL with fresh headers and returns true so the web view does not also
         * load it without them.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val customHeaders = HashMap<String, String>()
            val tempKey = preferenceProvider.getString("user_token", "")
            if (isUserLoggedIn()) {
                customHeaders["Authorization"] = tempKey.toString()
            } else {
                customHeaders["Authorization"] = System.currentTimeMillis().toString()
            }
            customHeaders["Language"] =
                preferenceProvider.getString("device_language", "EN").toString()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.url.toString(), customHeaders)
            }
            return true
        }

        /**
         * Same header reload for the older, string-based callback.
         */
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val customHeaders = HashMap<String, String>()
            val tempKey = preferenceProvider.getString("user_token", "")
            if (isUserLoggedIn()) {
                customHeaders["Authorization"] = tempKey.toString()
            } else {
                customHeaders["Authorization"] = System.currentTimeMillis().toString()
            }
            customHeaders["Language"] =
                preferenceProvider.getString("device_language", "EN").toString()
            view.loadUrl(url, customHeaders)
            return true
        }

        /**
         * The bar is made visible at each page start and hidden again in onPageFinished.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.d("redirecturl", url)
            if (progressBar.visibility == View.GONE) {
                progressBar.visibility = View.VISIBLE
            }

            // The check looks at the raw string, so "statusCode" anywhere in the URL, not only as
            // a query key, leads on to parsing.
            if (url.contains("statusCode")) {
                // Decoding the whole URL first turns encoded separators such as %26 into real ones
                // before HttpUrl splits the query.
                val httpUrl = URLDecoder.decode(url, "UTF-8")
                val httpUrlParse = HttpUrl.parse(httpUrl)
                // HttpUrl.parse gives null for URLs it cannot parse, and a missing parameter also
                // gives null. Both fall to the else message. For example, "...?statusCode=5"
                // yields "5" and the insufficient-funds text.
                when (httpUrlParse?.queryParameter("statusCode")) {
                    "0" -> {
                        Paper.book().delete("cart_items")
                        OrderDetailsActivity.start(this@OnlinePaymentActivity, orderId, true)
                        finish()
                        return
                    }
                    "1" -> getString(R.string.transaction_declined)
                    "2" -> getString(R.string.transaction_bank_declined)
                    "3" -> getString(R.string.transaction_no_reply)
                    "4" -> getString(R.string.transaction_expired_card)
                    "5" -> getString(R.string.transaction_insufficient)
                    "6" -> getString(R.string.transaction_error_communicating)
                    "7" -> getString(R.string.transaction_error_server)
                    "8" -> getString(R.string.transaction_not_supported)
                    "9" -> getString(R.string.transaction_bank_declined_dont_contact)
                    "A" -> getString(R.string.transaction_aborted)
                    "B" -> getString(R.string.transaction_bank_declined_contact)
                    "C" -> getString(R.string.transaction_cancelled)
                    "D" -> getString(R.string.transaction_deferred)
                    "E" -> getString(R.string.transaction_declined_refer_card_issuer)
                    "F" -> getString(R.string.transaction_failed_3d_auth)
                    "I" -> getString(R.string.transaction_card_code_verification_failed)
                    "L" -> getString(R.string.transaction_shopping_locked)
                    "M" -> getString(R.string.transaction_submitted_no_response)
                    "N" -> getString(R.string.transaction_card_not_enrolled)
                    "P" -> getString(R.string.transaction_received_processing)
                    "R" -> getString(R.string.transaction_not_proceed)
                    "S" -> getString(R.string.transaction_duplicate_session)
                    "T" -> getString(R.string.transaction_address_failed)
                    "U" -> getString(R.string.transaction_card_code_failed)
                    "V" -> getString(R.string.transaction_verification_code_failed)
                    "?" -> getString(R.string.transaction_status_unknown)
                    else -> getString(R.string.transaction_unable_determine)
                }.also {
                    // Passing this client as the callback routes the OK press to onOkClick below.
                    val dialog = PopupDialogWithCallback(
                        getString(R.string.appname),
                        it, getString(R.string.ok),
                        this@OnlinePaymentActivity,
                        this
                    )
                    dialog.show()
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
            }
        }

        /**
         * After a failed payment, OK clears the cart and opens order history. Unlike back, it
         * posts no dashboard event.
         */
        override fun onOkClick() {
            Paper.book().delete("cart_items")
            OrderHistoryActivity.start(this@OnlinePaymentActivity, true)
            finish()
        }
    }

    /**
     * This is the client onCreate installs, so it is the one that actually detects the result. It
     * checks the web view's current URL on every progress change.
     */
    private inner class MyWebChromeClient : WebChromeClient(), DialogCallBack {

        /**
         * Last URL inspected. Progress fires many times per page, and this keeps parsing to once
         * per URL change.
         */
        var oldUrl = ""
        /**
         * Latch for the result. Once a statusCode URL has been handled, later ticks return at
         * once, so the dialog or navigation happens at most once and the progress bar stops
         * updating.
         */
        var gotFinalResult = false
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (gotFinalResult) {
                return
            }
            // Only exactly 100 hides the bar. Any lower value, including 0, shows it.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
            }
            if (oldUrl != view?.url) {
                oldUrl = view?.url!!
                if (oldUrl.contains("statusCode")) {
                    // Set before parsing, so a later tick for the same page, such as 60 then 100,
                    // cannot show a second dialog.
                    gotFinalResult = true
                    val url = URLDecoder.decode(view.url, "UTF-8")
                    val httpUrl = HttpUrl.parse(url)
                    // Same mapping as in MyWebViewClient. A null or unlisted code gets the "unable
                    // to determine" message.
                    val statusMessage: String =
                        when (httpUrl?.queryParameter("statusCode")) {
                            "0" -> {
                                Paper.book().delete("cart_items")
                                OrderDetailsActivity.start(
                                    this@OnlinePaymentActivity,
                                    orderId, true
                                )
                                finish()
                                // Leaves onProgressChanged before the dialog code, because this
                                // screen is already finishing.
                                return
                            }
                            "1" -> getString(R.string.transaction_declined)
                            "2" -> getString(R.string.transaction_bank_declined)
                            "3" -> getString(R.string.transaction_no_reply)
                            "4" -> getString(R.string.transaction_expired_card)
                            "5" -> getString(R.string.transaction_insufficient)
                            "6" -> getString(R.string.transaction_error_communicating)
                            "7" -> getString(R.string.transaction_error_server)
                            "8" -> getString(R.string.transaction_not_supported)
                            "9" -> getString(R.string.transaction_bank_declined_dont_contact)
                            "A" -> getString(R.string.transaction_aborted)
                            "B" -> getString(R.string.transaction_bank_declined_contact)
                            "C" -> getString(R.string.transaction_cancelled)
                            "D" -> getString(R.string.transaction_deferred)
                            "E" -> getString(R.string.transaction_declined_refer_card_issuer)
                            "F" -> getString(R.string.transaction_failed_3d_auth)
                            "I" -> getString(R.string.transaction_card_code_verification_failed)
                            "L" -> getString(R.string.transaction_shopping_locked)
                            "M" -> getString(R.string.transaction_submitted_no_response)
                            "N" -> getString(R.string.transaction_card_not_enrolled)
                            "P" -> getString(R.string.transaction_received_processing)
                            "R" -> getString(R.string.transaction_not_proceed)
                            "S" -> getString(R.string.transaction_duplicate_session)
                            "T" -> getString(R.string.transaction_address_failed)
                            "U" -> getString(R.string.transaction_card_code_failed)
                            "V" -> getString(R.string.transaction_verification_code_failed)
                            "?" -> getString(R.string.transaction_status_unknown)
                            else -> getString(R.string.transaction_unable_determine)
                        }
                    // The dialog stays up until OK is pressed, and onOkClick below then leaves
                    // this screen.
                    val dialog = PopupDialogWithCallback(
                        getString(R.string.appname),
                        statusMessage, getString(R.string.ok),
                        this@OnlinePaymentActivity,
                        this
                    )
                    dialog.show()
                }
            }
        }

        /**
         * Same exit as MyWebViewClient's: the cart is deleted, order history opens and this
         * activity finishes.
         */
        override fun onOkClick() {
            Paper.book().delete("cart_items")
            OrderHistoryActivity.start(this@OnlinePaymentActivity, true)
            finish()
        }
    }

    /**
     * Decides whether the stored user token or a timestamp is sent as Authorization.
     */
    private fun isUserLoggedIn(): Boolean {
        return preferenceProvider.getBooleanDefaultFalse("login_success")
    }

    companion object {
        /**
         * The only shown way in. onCreate needs both extras, so the payment URL and order ID must
         * be given here.
         */
        fun start(context: Context, paymentUrl: String, orderId: String) {
            val intent = Intent(context, OnlinePaymentActivity::class.java)
            intent.putExtra("payment_url", paymentUrl)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
    }
}
