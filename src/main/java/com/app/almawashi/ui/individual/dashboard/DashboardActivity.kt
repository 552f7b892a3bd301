package com.app.almawashi.ui.individual.dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.internal.Constants
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.ViewPagerAdapter
import com.app.almawashi.ui.individual.dashboard.cart.CartFragment
import com.app.almawashi.ui.individual.dashboard.categories.CategoryVendorFragment
import com.app.almawashi.ui.individual.dashboard.home.HomeFragment
import com.app.almawashi.ui.individual.dashboard.home.HomeViewModel
import com.app.almawashi.ui.individual.dashboard.home.HomeViewModelFactory
import com.app.almawashi.ui.individual.dashboard.more.MoreFragment
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.CartQuantityHelper
import com.app.almawashi.utils.EBOnLocationDetectedHelper
import com.app.almawashi.utils.MoPermission
import com.app.almawashi.utils.OnEnableLocationClickedHelper
import com.app.almawashi.utils.OpenCartHelper
import com.app.almawashi.utils.OpenDashboardHelper
import com.app.almawashi.utils.dialogs.PopupDialog
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * Customer dashboard: four pages (home, categories and vendors, cart, more) in a ViewPager with a
 * bottom tab bar. The cart tab shows the stored cart quantity. Other screens reach it through
 * EventBus: OpenCartHelper selects the cart, OpenDashboardHelper the home page.
 */
class DashboardActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val homeViewModelFactory: HomeViewModelFactory by instance()
    private lateinit var viewModel: HomeViewModel
    private lateinit var tabLabels: List<CustomTextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        setupViewPager()
        setupBottomTabs()
        // A "page_number" extra opens that page instead of home.
        selectPage(intent.getIntExtra(Constants.PAGE_NUMBER, PAGE_HOME))
        updateCartQuantity()
        initLocation()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setupViewPager() {
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.addFragment(HomeFragment.newInstance(), getString(R.string.dash_home))
        viewPagerAdapter.addFragment(CategoryVendorFragment.newInstance(), getString(R.string.categories))
        viewPagerAdapter.addFragment(CartFragment.newInstance(), getString(R.string.cart))
        viewPagerAdapter.addFragment(MoreFragment.newInstance(), getString(R.string.more))
        dashboardViewPager.adapter = viewPagerAdapter
        // All four pages stay alive, so each keeps receiving its EventBus events.
        dashboardViewPager.offscreenPageLimit = 3
        dashboardViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                highlightTab(position)
            }
        })
    }

    private fun setupBottomTabs() {
        tabLabels = listOf(tvTabHome, tvTabCategories, tvTabCart, tvTabMore)
        tabHome.setOnClickListener { selectPage(PAGE_HOME) }
        tabCategories.setOnClickListener { selectPage(PAGE_CATEGORIES) }
        tabCart.setOnClickListener { selectPage(Constants.CART_ORDER) }
        tabMore.setOnClickListener { selectPage(PAGE_MORE) }
    }

    private fun selectPage(page: Int) {
        val position = if (page in tabLabels.indices) page else PAGE_HOME
        dashboardViewPager.currentItem = position
        highlightTab(position)
    }

    private fun highlightTab(position: Int) {
        tabLabels.forEachIndexed { index, label ->
            label.setTextColor(
                ContextCompat.getColor(this, if (index == position) R.color.red_dark else R.color.dgray)
            )
        }
    }

    /**
     * Shows the stored cart quantity on the cart tab; zero hides the badge.
     */
    private fun updateCartQuantity() {
        val quantity = preferenceProvider.getInt("user_cart_quantity", 0)
        tvCartCount.text = quantity.toString()
        tvCartCount.visibility = if (quantity > 0) View.VISIBLE else View.GONE
    }

    /**
     * Called by CartFragment when the cart kept on this device belongs to another country than the
     * account that just logged in: the local cart has been dropped.
     */
    fun showCartItemsConflict() {
        PopupDialog(getString(R.string.appname), getString(R.string.dash_cart_items_conflict), this).show()
    }

    //region Location
    private fun initLocation() {
        viewModel = ViewModelProviders.of(this, homeViewModelFactory).get(HomeViewModel::class.java)
        // A detected location is stored for the fast-delivery check, and the home page reloads.
        viewModel.locationLiveData.observe(this, Observer {
            it ?: return@Observer
            preferenceProvider.putString("Latitude", it.latitude.toString())
            preferenceProvider.putString("Longitude", it.longitude.toString())
            EventBus.getDefault().post(EBOnLocationDetectedHelper())
        })
        if (!isLocationPermissionDenied() && isLocationEnabled()) {
            viewModel.getLastKnownLocation(this)
        }
    }

    /**
     * True only when both coarse and fine location are denied, as HomeFragment counts it.
     */
    private fun isLocationPermissionDenied(): Boolean =
        LOCATION_PERMISSIONS.all { MoPermission.checkIfDenied(this, it) }

    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.LOCATION_REQUEST_CODE &&
            grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        ) {
            if (isLocationEnabled()) {
                viewModel.getLastKnownLocation(this)
            } else {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }
    //endregion

    //region EventBus
    /**
     * The home page's "enable location" link: asks for the permission, or opens the location
     * settings when the permission is there but location is off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(onEnableLocationClickedHelper: OnEnableLocationClickedHelper) {
        when {
            isLocationPermissionDenied() -> MoPermission.checkAndRequestGroupPermission(
                this, LOCATION_PERMISSIONS, Constants.LOCATION_REQUEST_CODE
            )
            !isLocationEnabled() -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            else -> viewModel.getLastKnownLocation(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(openCartHelper: OpenCartHelper) {
        selectPage(Constants.CART_ORDER)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(openDashboardHelper: OpenDashboardHelper) {
        selectPage(PAGE_HOME)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(cartQuantityHelper: CartQuantityHelper) {
        updateCartQuantity()
    }
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val PAGE_HOME = 0
        private const val PAGE_CATEGORIES = 1
        private const val PAGE_MORE = 3
        private val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * Opens the dashboard as the only screen of a new task, on the given page (0 home, 1
         * categories, 2 cart, 3 more). Only a page other than home is passed as "page_number",
         * which HomeFragment reads as "open the cart" and as "skip the announcements".
         */
        fun start(context: Context, page: Int = 0) {
            val intent = Intent(context, DashboardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (page != PAGE_HOME) {
                intent.putExtra(Constants.PAGE_NUMBER, page)
            }
            context.startActivity(intent)
        }
    }
}
