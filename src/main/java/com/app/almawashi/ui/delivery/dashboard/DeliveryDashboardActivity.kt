/*
 * Runs the delivery dashboard, a five-page view pager with a tab strip for orders, delivered,
 * cancelled, corporate and more. onCreate applies the stored language before inflating the layout.
 * setupViewPager then fills the adapter, links the tabs and gives each tab an icon-and-title view
 * that turns red when selected and grey when not. Tab positions, tabIcons entries and adapter
 * fragments share indexes, so all three must be reordered together. Back first returns to the
 * orders page, and start opens the screen in a fresh task.
 */
package com.app.almawashi.ui.delivery.dashboard

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.delivery.dashboard.cancelled.CancelledFragment
import com.app.almawashi.ui.delivery.dashboard.corporate.CorporateFragment
import com.app.almawashi.ui.delivery.dashboard.delivered.DeliveredFragment
import com.app.almawashi.ui.delivery.dashboard.more.DeliveryMoreFragment
import com.app.almawashi.ui.delivery.dashboard.order.ReadyOrdersFragment
import com.app.almawashi.utils.LocaleManager
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import kotlinx.android.synthetic.main.delivery_activity_dashboard.*
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class DeliveryDashboardActivity : BaseActivity(), KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Each index here is the icon for the tab at that position in setupViewPager.
     */
    private val tabIcons = intArrayOf(
        R.mipmap.order,
        R.mipmap.check,
        R.mipmap.block,
        R.mipmap.corporate,
        R.mipmap.more
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set Language
        setLanguageChange()
        // The layout is inflated only after setLanguageChange, so its strings resolve in the
        // stored language.
        setContentView(R.layout.delivery_activity_dashboard)

        setupViewPager()

    }

    private fun setLanguageChange() {
        // Falls back to "EN" when no language is stored, and lowercases it, so "EN" becomes the
        // locale "en".
        val language = preferenceProvider.getString("device_language", "EN")?.toLowerCase()
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }


    private fun setupViewPager() {
        viewPagerAdapter = ViewPagerAdapter(
            supportFragmentManager
        )

        viewPagerAdapter.addFragment(ReadyOrdersFragment.newInstance(), getString(R.string.orders))
        viewPagerAdapter.addFragment(DeliveredFragment.newInstance(), getString(R.string.delivered))
        viewPagerAdapter.addFragment(
            CancelledFragment.newInstance(),
            getString(R.string.cancelled)
        )
        viewPagerAdapter.addFragment(
            CorporateFragment.newInstance(),
            getString(R.string.corporate)
        )
        viewPagerAdapter.addFragment(DeliveryMoreFragment.newInstance(), getString(R.string.more))

        viewPager.adapter = viewPagerAdapter
        // With five pages, a limit of 5 keeps every fragment alive once created, so switching tabs
        // does not rebuild them.
        viewPager.offscreenPageLimit = 5
        tabLayout.setupWithViewPager(viewPager)

        // setupWithViewPager creates one tab for each adapter page. The custom views must
        // therefore be assigned after it, or they would be replaced.
        tabLayout.getTabAt(0)?.customView =
            getGeneralCustomView(tabIcons[0], getString(R.string.orders))
        tabLayout.getTabAt(1)?.customView =
            getGeneralCustomView(tabIcons[1], getString(R.string.delivered))
        tabLayout.getTabAt(2)?.customView =
            getGeneralCustomView(tabIcons[2], getString(R.string.cancelled))
        tabLayout.getTabAt(3)?.customView =
            getGeneralCustomView(tabIcons[3], getString(R.string.corporate))
        tabLayout.getTabAt(4)?.customView =
            getGeneralCustomView(tabIcons[4], getString(R.string.more))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabItem = tab?.customView
                // The !! relies on every tab having a custom view, which all five get above.
                removeTabSelectionColor(tabItem!!)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabItem = tab?.customView
                setTabSelectionColor(tabItem!!)
            }
        })

        // Tab 0 is already selected when the listener is added, so onTabSelected does not fire for
        // it, and its red color is applied here instead.
        val tabItem = tabLayout.getTabAt(0)?.customView
        setTabSelectionColor(tabItem!!)
    }

    private fun setTabSelectionColor(customView: View) {
        customView.findViewById<TextView>(R.id.tvTabTitle)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.red_dark
            )
        )
        customView.findViewById<ImageView>(R.id.ivCartIc)?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.red_dark
            )
        )
    }

    private fun removeTabSelectionColor(customView: View) {
        customView.findViewById<TextView>(R.id.tvTabTitle)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.grey
            )
        )
        customView.findViewById<ImageView>(R.id.ivCartIc)
            ?.setColorFilter(ContextCompat.getColor(this, R.color.grey))
    }

    private fun getGeneralCustomView(resourceIcon: Int, title: String): View {
        // The view is inflated without a parent because TabLayout attaches it when it becomes the
        // tab's custom view.
        val view = LayoutInflater.from(this).inflate(R.layout.custom_tab_icon, null)
        view.findViewById<ImageView>(R.id.ivCartIc)
            .setImageResource(resourceIcon)
        view.findViewById<TextView>(R.id.tvTabTitle).text = title
        return view
    }

    override fun onBackPressed() {
        // For example, on the delivered tab (index 1) back moves to orders (index 0), and a second
        // back leaves the screen.
        if (viewPager.currentItem != 0) {
            viewPager.currentItem = 0
        } else {
            super.onBackPressed()
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity.
            finishAffinity()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is passed through LocaleManager before it is attached.
        super.attachBaseContext(LocaleManager.onAttach(newBase))
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, DeliveryDashboardActivity::class.java)
            // Together with NEW_TASK, CLEAR_TASK removes every existing activity in the task,
            // leaving this dashboard as its root. NEW_TASK also lets start be called from a
            // non-activity context.
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

}
