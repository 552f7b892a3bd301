/*
 * Shows a web page with a title and a close button, both taken from the extras that the companion
 * start puts on the intent. While a page loads, a progress bar is shown and the window ignores
 * touches, and onPageFinished hides the bar and lets touches through again. The client keeps every
 * navigation inside this WebView. When a URL's host and scheme match the starting URL, the stored
 * user token is sent as an Authorization header along with a JSON accept header. Other hosts are
 * loaded without these headers.
 */
package com.app.almawashi.ui.individual.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.views.CustomTextView

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class WebviewActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private var whichTitleIndex: String = ""
    private fun updateStatusBarColor(colorResource: Int) {
        // window.statusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop or higher
            window.statusBarColor = colorResource
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateStatusBarColor(
            ContextCompat.getColor(
                this, R.color.dgray
            )
        )
        setContentView(R.layout.activity_webview)

        // Get the title from the intent extras
        val extras = intent.extras
        if (extras != null) {
            findViewById<CustomTextView>(R.id.tv_title).text = extras.getString("title_name","")

        }
        initClickListeners()
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        // Block touches until the page has finished loading
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        setWebViewSetting()


    }

    private fun setWebViewSetting(){
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = WebViewController()
        val url = intent.getStringExtra("open_url")
        if (url != null) {
            findViewById<WebView>(R.id.webView).loadUrl(url)
        }
        findViewById<WebView>(R.id.webView).canGoForward()

    }

    inner class WebViewController : WebViewClient() {
        // Override shouldOverrideUrlLoading to prevent new activity launch
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Only same-origin targets get customHeaders, so the token is sent only to the host
            // the activity was opened on. Returning true tells the WebView that this code has
            // handled the navigation itself.
            if (isSameOrigin(url)) {
                view.loadUrl(url, customHeaders())
            } else {
                view.loadUrl(url)
            }
            return true
        }

        // For Android 7.0+ (API 24+)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // This does the same as the String overload, but takes the target from the request's
            // URL.
            val target = request.url.toString()
            if (isSameOrigin(target)) {
                view.loadUrl(target, customHeaders())
            } else {
                view.loadUrl(target)
            }
            return true
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            if (isSameOrigin(request.url.toString())) {
                request.requestHeaders["Authorization"] = getUserToken()
                request.requestHeaders["accept"] = "application/json"
            }
            // Returning super's result lets the WebView fetch the resource itself instead of this
            // code supplying a response.
            return super.shouldInterceptRequest(view, request)
        }


        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // WebView finish loading
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            // This removes the touch block set in onCreate, and it runs again each time any later
            // page finishes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun isSameOrigin(url: String): Boolean {
        // Origin is checked against the open_url extra the activity started with, not against the
        // current page. With no extra, or a base URL that has no host, nothing counts as
        // same-origin. Host and scheme are compared ignoring case, so the same host written in
        // capitals matches, but the same host over a different scheme does not. Ports are not
        // compared.
        val base = Uri.parse(intent.getStringExtra("open_url") ?: return false)
        val target = Uri.parse(url)
        val baseHost = base.host ?: return false
        return baseHost.equals(target.host, ignoreCase = true) &&
            base.scheme.equals(target.scheme, ignoreCase = true)
    }

    /**
     * Builds a new map for each load, holding the stored token and a JSON accept header. Both
     * overloads of shouldOverrideUrlLoading pass it to loadUrl.
     */
    private fun customHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()

        // Adding an Authorization header
        val token = getUserToken()!!
        headers["Authorization"] = token
        headers["accept"] = "application/json"

        return headers
    }

    companion object {
        /**
         * The two extras set here are the ones read back by onCreate for the title and by
         * setWebViewSetting and isSameOrigin for the URL.
         */
        fun start(context: Context, url: String, whichTitle:String) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("open_url", url)
            intent.putExtra("title_name", whichTitle)
            context.startActivity(intent)
        }
    }


    private fun initClickListeners() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
    }


    private fun getUserToken(): String? {

        // The token is read from the preferences store under the key user_token each time it is
        // needed, so a token saved later is picked up on the next load.
        return preferenceProvider.getString("user_token", "")

    }


}
