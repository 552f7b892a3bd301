/*
 * Serves as the shared base for activities: it applies the saved language before resources load,
 * ties a coroutine scope to the activity's lifetime and shows a blocking update dialog when the
 * home view model reports "Update". attachBaseContext runs first and fixes the locale from the
 * "device_language" preference. onCreate then resets the title, creates the job behind
 * coroutineContext and starts the version check, and onDestroy cancels that job. Bottom-sheet
 * helpers return a chosen delivery option through callbacks.
 */
package com.app.almawashi.ui.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.individual.dashboard.home.HomeViewModel
import com.app.almawashi.ui.individual.dashboard.home.HomeViewModelFactory
import com.app.almawashi.ui.views.CustomTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

open class BaseActivity : AppCompatActivity(), CoroutineScope, KodeinAware {

    /**
     * Coroutines on this scope run on the main thread and stop with job. Since job is set in
     * onCreate, launching before that throws on the unset lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val kodein by closestKodein()


    private val preferenceProvider: PreferenceProvider by instance<PreferenceProvider>()

    private lateinit var job: Job
    private val homeViewModelFactory: HomeViewModelFactory by instance()
    private lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetTitles()
        job = Job()
        // Activity-scoped, so the same view model survives configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this, homeViewModelFactory).get(HomeViewModel::class.java)

        viewModel.getVersionAppAsync()
        viewModel.showVersionUpdateError.observe(this) {
            // Only the exact string "Update" opens the dialog; any other value is ignored.
            if (it == "Update") {
                showForceUpdateDialog(it)
            }
        }
    }

    /**
     * Shows a delivery-day sheet: selectopt 1 shows today and tomorrow, 2 shows only today, 3
     * shows only tomorrow, and any other value keeps the layout's defaults. Done reports 1 for
     * today or 2 for tomorrow to onPositive. onNegetive runs only when the sheet is cancelled, not
     * when done dismisses it.
     */
    fun showBottomSheetDate(
        selectopt: Int,
        onPositive: (action: Int) -> Unit,
        onNegetive: () -> Unit
    ) {
        val view = layoutInflater.inflate(R.layout.dialog_delivery_date, null)
        var selected: Int = 0
        val dialog = BottomSheetDialog(this)
        dialog.setOnCancelListener { onNegetive.invoke() }
        dialog.setContentView(view)
        dialog.show()

        when (selectopt) {
            1 -> {
                view.findViewById<CustomTextView>(R.id.tvToday).visibility = View.VISIBLE
                view.findViewById<CustomTextView>(R.id.tvTmorrow).visibility = View.VISIBLE
            }
            2 -> {
                view.findViewById<CustomTextView>(R.id.tvToday).visibility = View.VISIBLE
                view.findViewById<CustomTextView>(R.id.tvTmorrow).visibility = View.GONE
            }
            3 -> {
                view.findViewById<CustomTextView>(R.id.tvToday).visibility = View.GONE
                view.findViewById<CustomTextView>(R.id.tvTmorrow).visibility = View.VISIBLE
            }
        }

        view.findViewById<CustomTextView>(R.id.tv_done).setOnClickListener {

            // With nothing picked, done keeps the sheet open and shows a toast instead of
            // reporting 0.
            if (selected == 0) {
                Toast.makeText(this, "Please select any one option", Toast.LENGTH_LONG).show()
            } else {
                onPositive.invoke(selected)
                dialog.dismiss()
            }
        }

        // Highlights the picked row in red_dark and resets the other to black, so only one option
        // looks selected.
        view.findViewById<CustomTextView>(R.id.tvToday).setOnClickListener {
            selected = 1
            view.findViewById<CustomTextView>(R.id.tvToday)
                .setTextColor(ContextCompat.getColor(this, R.color.red_dark))
            view.findViewById<CustomTextView>(R.id.tvTmorrow)
                .setTextColor(ContextCompat.getColor(this, R.color.black))
        }

        view.findViewById<CustomTextView>(R.id.tvTmorrow).setOnClickListener {
            selected = 2
            view.findViewById<CustomTextView>(R.id.tvToday)
                .setTextColor(ContextCompat.getColor(this, R.color.black))
            view.findViewById<CustomTextView>(R.id.tvTmorrow)
                .setTextColor(ContextCompat.getColor(this, R.color.red_dark))
        }
    }

    /**
     * Same flow as showBottomSheetDate but with a single option: the given time text is shown,
     * tapping it sets the choice to 1, and done reports 1.
     */
    fun showBottomSheetTime(
        time: String,
        onPositive: (action: Int) -> Unit,
        onNegetive: () -> Unit
    ) {
        val view = layoutInflater.inflate(R.layout.dialog_delivery_time, null)
        var selected: Int = 0
        val dialog = BottomSheetDialog(this)
        dialog.setOnCancelListener { onNegetive.invoke() }
        dialog.setContentView(view)
        dialog.show()
        view.findViewById<CustomTextView>(R.id.tvtime).setText(time)

        view.findViewById<CustomTextView>(R.id.tvTimedone).setOnClickListener {

            if (selected == 0) {
                Toast.makeText(this, "Please select any one option", Toast.LENGTH_LONG).show()
            } else {
                onPositive.invoke(selected)
                dialog.dismiss()
            }
        }

        view.findViewById<CustomTextView>(R.id.tvtime).setOnClickListener {
            selected = 1
            view.findViewById<CustomTextView>(R.id.tvtime)
                .setTextColor(ContextCompat.getColor(this, R.color.red_dark))

        }
    }


    /**
     * Non-cancelable and untitled, so back and outside taps do nothing. The only exit is the
     * button, which opens this app's store page by its own package name and dismisses the dialog.
     */
    private fun showForceUpdateDialog(message: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.view_update_release)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent)))
        dialog.findViewById<CustomTextView>(R.id.tv_title_update_app).text = getString(R.string.appname)


        dialog.findViewById<CustomTextView>(R.id.tv_title_update_app)
            .setTextColor(ContextCompat.getColor(this, R.color.color_black1))
        dialog.findViewById<CustomTextView>(R.id.tv_message)
            .setText("A new version is available! Update now to continue and enjoy the latest features, improvements, and bug fixes.")


        dialog.findViewById<CustomTextView>(R.id.btn_confirm).text = getString(R.string.update_now)
        dialog.findViewById<CustomTextView>(R.id.btn_confirm)
            .setTextColor(ContextCompat.getColor(this, R.color.color_blue))

        dialog.findViewById<CustomTextView>(R.id.btn_confirm).setOnClickListener {

            openPlayStoreLink()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun openPlayStoreLink() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
    }

    //force update


    fun forceUpdate() {
        // Passes this app's installed versionName, such as "1.2.0", together with this activity to
        // ForceUpdateAsync.
        val packageManager = this.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val currentVersion = packageInfo!!.versionName
        ForceUpdateAsync(currentVersion, this).execute()

    }

    /**
     * Runs before onCreate, so the locale is fixed before anything inflates. onAttach must come
     * first because it sets Locale.getDefault() from the preference. On SDK 25 and up that default
     * is built into a new context; on SDK 24 and below the resources were already updated in
     * place.
     */
    override fun attachBaseContext(newBase: Context) {
        onAttach(newBase)
        super.attachBaseContext(
            if (Build.VERSION.SDK_INT > 24) updateResourcesLocale(newBase, Locale.getDefault()) else newBase
        )
    }

    fun onAttach(context: Context) {
        // Stored "AR" becomes "ar" and the fallback "EN" becomes "en". setDefault changes the
        // process-wide locale that attachBaseContext then reads.
        val lang: String = getLanguagePref(context).toLowerCase()
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val resources = context.resources
        val config = context.resources.configuration
        val dm = context.resources.displayMetrics
        config.setLocale(locale)

        if (Build.VERSION.SDK_INT > 24) {
            context.createConfigurationContext(config)
        } else {
            resources.updateConfiguration(config, dm)
        }
    }

    /**
     * Falls back to "EN" when the key has never been saved.
     */
    private fun getLanguagePref(mContext: Context): String {
        return PreferenceManager.getDefaultSharedPreferences(mContext)
            .getString("device_language", "EN")!!
    }


    /**
     * Returns a new context carrying the locale and its layout direction, so "ar" yields
     * right-to-left layouts.
     */
    open fun updateResourcesLocale(context: Context, locale: Locale): Context? {
        val configuration: Configuration = context.getResources().getConfiguration()
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    open fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context? {
        val resources: Resources = context.getResources()
        val configuration: Configuration = resources.getConfiguration()

        configuration.locale = locale

        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context
    }

    /**
     * Re-reads this activity's manifest label so the title resolves under the current locale. A
     * labelRes of 0 means there is no resource label, and the title is then left as is.
     */
    private fun resetTitles() {
        try {
            val info = packageManager.getActivityInfo(
                componentName, PackageManager.GET_META_DATA
            )
            if (info.labelRes != 0) {
                setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Must be called before setContentView, because requestWindowFeature fails once content is
     * set.
     */
    fun hideStatusBar() {

        requestWindowFeature(Window.FEATURE_NO_TITLE)//will hide the title
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) //enable full screen
    }


    fun setArrowForwardForAr() {

        // This is an exact, case-sensitive match: stored "AR" swaps the close icon to a forward
        // arrow. The current layout must contain img_close.
        if (preferenceProvider.getString("device_language", "EN").equals("AR")) {
            val img_close = findViewById<ImageView>(R.id.img_close);
            img_close.setImageResource(R.drawable.ic_arrow_forward)

        }
    }


    private fun updateResources(context: Context, language: String?): Context {
        // Anything but "EN", in any case, maps to Arabic: "en" gives "en", while "FR" or null give
        // "ar".
        val lang = if (language.equals("EN", ignoreCase = true)) "en" else "ar"

        val locale = Locale(lang)
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String?): Context {
        val lang = if (language.equals("EN", ignoreCase = true)) "en" else "ar"

        val locale = Locale(lang)
        Locale.setDefault(locale)

        val resources = context.resources

        val configuration = resources.configuration
        configuration.locale = locale

        // Layout direction is applied only from KITKAT on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            configuration.setLayoutDirection(locale)
        }

        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context;
    }
}
