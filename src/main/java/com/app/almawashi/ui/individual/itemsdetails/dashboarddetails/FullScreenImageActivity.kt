/*
 * Shows one remote image across the whole screen. Callers open it through start with a URL, which
 * travels in the intent extras. onCreate reads the URL back only after setContentView, so the
 * image view exists before loading begins.
 */
package com.app.almawashi.ui.individual.itemsdetails.dashboarddetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.app.almawashi.R
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.loadImage
import kotlinx.android.synthetic.main.activity_full_screen_image.*

class FullScreenImageActivity : BaseActivity() {

    companion object {
        private const val KEY_IMG_URL = "img_url"
        fun start(context: Context, imgUrl: String) {
            val intent = Intent(context, FullScreenImageActivity::class.java)
            intent.putExtra(KEY_IMG_URL, imgUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)
        getIntentData()
    }

    private fun getIntentData() {
        // If the extra is absent, no image is loaded.
        intent.extras?.getString(KEY_IMG_URL)?.let { imgUrl ->
            imgFullImage.loadImage(imgUrl)
        }
    }

    fun onCloseScreen(view: View) {
        finish()
    }

}
