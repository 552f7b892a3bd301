/*
 * Checks whether the Play Store lists a newer version than currentVersion and, if so, shows a
 * dialog that cannot be cancelled and sends the user to the store. doInBackground fetches the
 * store page off the main thread and keeps the trimmed HTML in playStoreVersion. The JSONObject it
 * returns is always empty. onPostExecute then runs on the main thread, compares the two versions
 * and shows the dialog. Outside SplashActivity, the context must be an Activity because it is cast
 * to one.
 */
package com.app.almawashi.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.Window

import androidx.core.content.ContextCompat

import com.app.almawashi.R
import com.app.almawashi.ui.splash.SplashActivity
import com.app.almawashi.ui.views.CustomTextView

import io.github.g00fy2.versioncompare.Version

import java.io.IOException

import org.json.JSONObject
import org.jsoup.Jsoup

class ForceUpdateAsync(private val currentVersion: String, private val context: Context) :
    AsyncTask<String, String, JSONObject>() {

    /**
     * Written in the background and read in onPostExecute; it stays null when the fetch throws an
     * IOException, and then no dialog is shown.
     */
    private var playStoreVersion: String? = null

    override fun doInBackground(vararg params: String): JSONObject {
        try {

            // The two replace calls keep only the text before the first "<!": "abc<!def" becomes
            // "abc<!" and then "abc". A page without "<!" is kept whole.
            playStoreVersion = Jsoup.connect(
                "https://play.google.com/store/apps/details?id=" + context.packageName + "&hl=en")
                .timeout(30000)
                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                .referrer("http://www.google.com")
                .get()
                .html()
                .replaceAfter("<!", "")
                .replace("<!", "")

            Log.e("playStoreVersion", "playstore---$playStoreVersion")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return JSONObject()
    }

    override fun onPostExecute(jsonObject: JSONObject) {
        if (playStoreVersion != null) {
            // True when the installed version is older, for example "1.2.0" against "1.3.0".
            val versionCompare = Version(currentVersion).isLowerThan(playStoreVersion!!)
            if (versionCompare) {
                // The dialog is never shown over SplashActivity or over an activity that is
                // finishing.
                if (context !is SplashActivity && !(context as Activity).isFinishing) {
                    showForceUpdateDialog()
                }
                Log.e("versionCompare", "versioncompare---$versionCompare")
            }
        }

        super.onPostExecute(jsonObject)
    }

    private fun showForceUpdateDialog() {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps cannot close it; only the confirm button does.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.view_update_release)
        val window = dialog.window
        if (window != null) {
            // Replaces the default window background with transparent, so only the layout itself
            // is drawn.
            window.setBackgroundDrawable(
                ColorDrawable(context.resources.getColor(android.R.color.transparent))
            )
        }
        dialog.findViewById<CustomTextView>(R.id.tv_title_update_app).text =
            context.getString(R.string.appname)
        dialog.findViewById<CustomTextView>(R.id.tv_title_update_app).setTextColor(
            ContextCompat.getColor(context, R.color.color_black1)
        )
        dialog.findViewById<CustomTextView>(R.id.tv_message).text =
            context.getString(R.string.update_app)
        dialog.findViewById<CustomTextView>(R.id.btn_confirm).text =
            context.getString(R.string.update_now)
        dialog.findViewById<CustomTextView>(R.id.btn_confirm).setTextColor(
            ContextCompat.getColor(context, R.color.color_blue)
        )
        // Opens the store listing first, then dismisses the dialog.
        dialog.findViewById<CustomTextView>(R.id.btn_confirm).setOnClickListener {
            openPlayStoreLink()
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun openPlayStoreLink() {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=" + context.packageName)
            )
        )
    }


}
