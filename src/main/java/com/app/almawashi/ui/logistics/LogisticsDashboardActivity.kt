/*
 * Sets up the logistics dashboard: it applies the language saved in preferences, fills a five-page
 * pager with orders, for-delivery, scan, delivered and more fragments, and asks for camera
 * permission. Each tab gets an inflated icon-and-title view, and a selection listener colors it
 * red or grey. The scan tab at index 2 is colored red once and is skipped by the listener.
 * onCreate applies the language before setContentView, and attachBaseContext has already passed
 * the base context through LocaleManager.
 */
package com.app.almawashi.ui.logistics

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.more.DeliveryMoreFragment
import com.app.almawashi.ui.logistics.delivered.LDeliveredFragment
import com.app.almawashi.ui.logistics.delivery.ForDeliveryFragment
import com.app.almawashi.ui.logistics.orders.LOrdersFragment
import com.app.almawashi.ui.logistics.scan.LScanFragment
import com.app.almawashi.utils.LocaleManager
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_logistics_dashboard.*

import java.util.Locale

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class LogisticsDashboardActivity : BaseActivity(), KodeinAware  {

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()

    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Request code sent with the camera request and matched again in onRequestPermissionsResult.
     */
    private var PERMISSION_REQUEST_CAMERA = 0

    /**
     * Order must follow the addFragment order in setupViewPager, because icon i is placed on tab
     * i.
     */
    private val tabIcons = intArrayOf(
            R.mipmap.order,
            R.mipmap.fordelivery,
            R.mipmap.qr_code,
            R.mipmap.check,
            R.mipmap.more


    )

    companion object {
        fun start(context: Context) {
            val in1 = Intent(context, LogisticsDashboardActivity::class.java)
            // NEW_TASK with CLEAR_TASK clears any existing task, so this activity becomes its only
            // screen and Back leaves it rather than returning to the caller.
            in1.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(in1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLanguageChange()
        setContentView(R.layout.activity_logistics_dashboard)
        setupViewPager()
        requestCamera()
    }

    private fun setLanguageChange() {

        // When no language is stored, "EN" is used, and it is lowercased to "en" for the Locale.
        val language = preferenceProvider.getString("device_language", "EN")
        val myLocal = Locale(language!!.toLowerCase())
        Locale.setDefault(myLocal)
        val config = Configuration()
        config.locale = myLocal
        // This rewrites the base context's resource configuration, so getString calls made
        // afterwards in setupViewPager resolve in the chosen language.
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }


    private fun setupViewPager() {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        viewPagerAdapter.addFragment(LOrdersFragment.newInstance(), getString(R.string.orders))
        viewPagerAdapter.addFragment(ForDeliveryFragment.newInstance(), getString(R.string.for_delivery))
        viewPagerAdapter.addFragment(LScanFragment.newInstance(), getString(R.string.scan))
        viewPagerAdapter.addFragment(LDeliveredFragment.newInstance(), getString(R.string.delivered))
        viewPagerAdapter.addFragment(DeliveryMoreFragment.newInstance(), getString(R.string.more))

        viewPager.adapter = viewPagerAdapter
        // With five pages, a limit of 5 keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.offscreenPageLimit = 5
        // This builds the tabs from the adapter's pages, so the getTabAt calls below only return
        // tabs once it has run.
        tabLayout.setupWithViewPager(viewPager)

        tabLayout.getTabAt(0)?.customView = getGeneralCustomView(tabIcons[0], getString(R.string.orders))
        tabLayout.getTabAt(1)?.customView = getGeneralCustomView(tabIcons[1], getString(R.string.for_delivery))
        tabLayout.getTabAt(2)?.customView = getGeneralCustomView(tabIcons[2], getString(R.string.scan))
        tabLayout.getTabAt(3)?.customView = getGeneralCustomView(tabIcons[3], getString(R.string.delivered))
        tabLayout.getTabAt(4)?.customView = getGeneralCustomView(tabIcons[4], getString(R.string.more))
        // Scan is colored red here and nowhere else; because the listener ignores position 2, it
        // stays red whichever tab is selected.
        setTabSelectionColor(tabLayout.getTabAt(2)?.customView!!)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Scan is excluded so its permanent highlight is never changed.
                if (!(tab?.position == 2)) {
                    setTabSelectionColor(tab?.customView!!)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (!(tab?.position == 2)) {
                    removeTabSelectionColor(tab?.customView!!)
                }
            }

            // Reselecting a tab leaves its colors as they are.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Tab 0 is already selected before the listener is added, so no callback colors it; this
        // sets its starting highlight.
        setTabSelectionColor(tabLayout.getTabAt(0)?.customView!!)
    }

    private fun setTabSelectionColor(customView: View) {
        // Lookups are nullable, so a view missing tvTabTitle or ivCartIc is skipped instead of
        // failing.
        val title: TextView? = customView.findViewById(R.id.tvTabTitle)
        title?.setTextColor(ContextCompat.getColor(this@LogisticsDashboardActivity, R.color.red_dark))

        val imageView: ImageView? = customView.findViewById(R.id.ivCartIc)
        imageView?.setColorFilter(ContextCompat.getColor(this@LogisticsDashboardActivity, R.color.red_dark));
    }

    private fun removeTabSelectionColor(customView: View) {
        val title: TextView? = customView.findViewById(R.id.tvTabTitle)
        title?.setTextColor(ContextCompat.getColor(this@LogisticsDashboardActivity, R.color.grey))

        val imageView: ImageView? = customView.findViewById(R.id.ivCartIc)
        imageView?.setColorFilter(ContextCompat.getColor(this@LogisticsDashboardActivity, R.color.grey));
    }

    /**
     * Inflates custom_tab_icon and fills ivCartIc and tvTabTitle, the same ids that the two
     * coloring methods look up later.
     */
    private fun getGeneralCustomView(resourceIcon: Int, title: String): View {

        val customView = LayoutInflater.from(this@LogisticsDashboardActivity).inflate(R.layout.custom_tab_icon, null)
        val imageView: ImageView = customView.findViewById(R.id.ivCartIc)
        imageView.setImageResource(resourceIcon)

        val tvTabTitle: TextView = customView.findViewById(R.id.tvTabTitle)
        tvTabTitle.text = title
        return customView
    }

    /**
     * Setting the pager item also selects tab 0 through the link made by setupWithViewPager, so
     * the listener recolors the old and new tabs.
     */
    fun moveToFirstTab() {
        viewPager.currentItem = 0
    }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.onAttach(newBase))
    }


    /**
     * Asks only when the permission is missing; both branches send the same request, and the
     * answer arrives in onRequestPermissionsResult.
     */
    private fun requestCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_REQUEST_CAMERA)

            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_REQUEST_CAMERA)
            }
        }
    }




    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // A grant does nothing. Any other result shows the toast, including an empty
            // grantResults array from an interrupted request.
            if(grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

            }else
            {
                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
