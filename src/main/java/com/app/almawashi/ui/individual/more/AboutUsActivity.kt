/*
 * Loads the page at Constants.ABOUT_US into a WebView with JavaScript enabled, under a title taken
 * from resources. The progress bar is shown just before loading starts and hidden by the
 * WebViewClient when a page finishes.
 */
package com.app.almawashi.ui.individual.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.app.almawashi.R
import com.app.almawashi.internal.Constants
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.views.CustomTextView

/**
 * Shows the shop's about-us page in a WebView.
 */
class AboutUsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.more_lbl_about_us)
        setArrowForwardForAr()

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links followed inside the page load in this WebView rather
        // than in a separate browser.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Nothing makes the bar visible again after this, so later page loads show no
                // progress.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        webView.loadUrl(Constants.ABOUT_US)
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }
}
