/*
 * Builds the "More" tab of the individual dashboard: account rows, order history, partners,
 * contact, settings, about, social icons, a version label, and logout and delete-account actions.
 * onActivityCreated gets MoreViewModel from the injected factory, registers LiveData observers,
 * sets the version text and wires click listeners. onResume then re-applies the logged-in layout
 * and the arrow icons from stored preferences. Every row click goes through one shared listener
 * that switches on the view id. Logout and deletion go to the view model, and their LiveData
 * results clear login flags in PreferenceProvider, finish the host activity and restart at
 * SplashActivity.
 */
package com.app.almawashi.ui.individual.dashboard.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.individual.more.AboutUsActivity
import com.app.almawashi.ui.individual.more.accountinformation.AccountInformationActivity
import com.app.almawashi.ui.individual.more.addressbook.AddressBookActivity
import com.app.almawashi.ui.individual.more.changepassword.ChangePasswordActivity
import com.app.almawashi.ui.individual.more.contactus.ContactUsActivity
import com.app.almawashi.ui.individual.more.order.orderhistory.OrderHistoryActivity
import com.app.almawashi.ui.individual.more.partners.PartnersActivity
import com.app.almawashi.ui.individual.more.rewardpoints.RewardPointsActivity
import com.app.almawashi.ui.individual.more.setting.SettingActivity
import com.app.almawashi.ui.login.LoginActivity
import com.app.almawashi.ui.splash.SplashActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils
import com.app.almawashi.utils.dialogs.DeleteAccountClickEvent
import com.app.almawashi.utils.dialogs.DeleteAccountPopupDialog
import com.app.almawashi.utils.dialogs.DialogCallBack
import com.app.almawashi.utils.dialogs.PopupDialogDeleteAccountWithCallback

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * Both popup dialogs receive this fragment as their callback object. The overrides deleteAccount
 * and onOkClick at the end are the entry points those dialogs can call.
 */
class MoreFragment : Fragment(), KodeinAware, DeleteAccountClickEvent, DialogCallBack {

    /**
     * Kodein is resolved from the closest container, so it needs the fragment attached; the
     * instance() delegates below resolve lazily on first access.
     */
    override val kodein: Kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    private val moreViewModelFactory: MoreViewModelFactory by instance()
    /**
     * Assigned only in onActivityCreated; onLogoutClicked, deleteAccount and onOkClick throw
     * UninitializedPropertyAccessException if reached before that.
     */
    private lateinit var viewModel: MoreViewModel

    companion object {
        /**
         * No arguments bundle is set; everything the fragment shows comes from preferences and the
         * view model.
         */
        fun newInstance() = MoreFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    /**
     * Runs after onCreateView, so requireView is valid here; viewModel must be assigned before
     * setObservers, which reads its LiveData fields.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to this fragment means a recreated view (for example after rotation) gets the
        // same MoreViewModel instance back.
        viewModel = ViewModelProviders.of(this, moreViewModelFactory).get(MoreViewModel::class.java)
        setObservers()
        setVersionName()
        onButtonClickListener()
    }

    private fun setObservers() {

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and
        // requireView inside them only runs while a view exists.
        viewModel.showLoading.observe(viewLifecycleOwner, { isLoading ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).isVisible = isLoading
        })

        // The error message is shown in a popup that has this fragment as its callback, which is
        // how onOkClick can be reached.
        viewModel.deleteAccountError.observe(viewLifecycleOwner, { message ->
            PopupDialogDeleteAccountWithCallback(getString(R.string.appname), message,requireContext(),this).show()
        })

        viewModel.showError.observe(viewLifecycleOwner, { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        })

        // Any emission counts as a completed deletion; the payload is not read. The user and guest
        // login flags and city_id_empty are cleared before leaving.
        viewModel.deleteAccountLiveData.observe(viewLifecycleOwner, {
            preferenceProvider.putBoolean("login_success", false)
            preferenceProvider.putBoolean("guest_login_success", false)
            preferenceProvider.putBoolean("city_id_empty", false)
            // The guest city is copied back into "city_id" only when getCountryCode() (the
            // "country_id" key, default 1) is 1 or 3. A missing "guest_city_id" writes 0.
            if (preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 3) {
                preferenceProvider.putInt(
                    "city_id",
                    preferenceProvider.getInt("guest_city_id", 0)
                )
            }
            // finish only schedules destruction, so requireActivity still returns the activity and
            // can serve as the context for starting SplashActivity on the next line.
            requireActivity().finish()
            SplashActivity.start(requireActivity())
        })

        // Same cleanup as the deletion observer, except a null value is ignored and leaves the
        // user on this screen.
        viewModel.logoutLiveData.observe(viewLifecycleOwner, {
            if (it == null)
                return@observe

            preferenceProvider.putBoolean("login_success", false)
            preferenceProvider.putBoolean("guest_login_success", false)
            preferenceProvider.putBoolean("city_id_empty", false)
            if (preferenceProvider.getCountryCode() == 1 || preferenceProvider.getCountryCode() == 3) {
                preferenceProvider.putInt(
                    "city_id",
                    preferenceProvider.getInt("guest_city_id", 0)
                )
            }
            requireActivity().finish()
            SplashActivity.start(requireActivity())
        })
    }

    /**
     * The version suffix is a literal appended to the more_version string; it is not read from
     * package info.
     */
    private fun setVersionName() {
        requireView().findViewById<CustomTextView>(R.id.tvVersion).text =
            getString(R.string.more_version) + "6.0.2"
    }

    override fun onResume() {
        super.onResume()
        checkIfUserIsLoggedIn()
    }

    /**
     * Called from onResume, so coming back from LoginActivity refreshes the layout without
     * recreating the fragment. When login_success is false, only the login label is touched, and
     * the account rows keep whatever visibility they already had.
     */
    private fun checkIfUserIsLoggedIn() {
        if (preferenceProvider.getBooleanDefaultFalse("login_success")) {
            requireView()                .findViewById<CustomTextView>(R.id.toolbar_tv_login).visibility =
                View.GONE
            showOnLoginSuccessful()
        } else {
            requireView()                .findViewById<CustomTextView>(R.id.toolbar_tv_login).visibility =
                View.VISIBLE
        }

        // The match is exact against "AR", and "EN" is the default when unset. Any other value,
        // such as "ar", takes the else branch and shows ic_arrow_next on all ten arrows.
        if (preferenceProvider.getString("device_language", "EN") == "AR") {
            requireView()                .findViewById<ImageView>(R.id.tvArrow1).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow2).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow3).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow4).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow5).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow6).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow7).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow8).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow9).setImageResource(R.drawable.ic_arrow_previous)
            requireView()                .findViewById<ImageView>(R.id.tvArrow10).setImageResource(R.drawable.ic_arrow_previous)
        } else {
            requireView()                .findViewById<ImageView>(R.id.tvArrow1).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow2).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow3).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow4).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow5).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow6).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow7).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow8).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow9).setImageResource(R.drawable.ic_arrow_next)
            requireView()                .findViewById<ImageView>(R.id.tvArrow10).setImageResource(R.drawable.ic_arrow_next)
        }
    }

    /**
     * Shows the account, password, address book, delete, order history and logout rows; only the
     * reward points row depends on country.
     */
    private fun showOnLoginSuccessful() {
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_my_account).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_password).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_address_book).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_delete_account).visibility = View.VISIBLE

        // Reads "country_id" directly with a default of 1. A missing key therefore shows reward
        // points, and only the value 2 hides that row.
        val countryId = preferenceProvider.getInt("country_id", 1)
        if (countryId == 2)
            requireView().findViewById<RelativeLayout>(R.id.relative_layout_reward_points).visibility = View.GONE
        else
            requireView().findViewById<RelativeLayout>(R.id.relative_layout_reward_points).visibility = View.VISIBLE


        requireView().findViewById<RelativeLayout>(R.id.relative_layout_order_history).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_logout).visibility = View.VISIBLE
    }

    /**
     * The toolbar login label gets its own lambda; all other clickable views share one listener
     * instance.
     */
    private fun onButtonClickListener() {

        requireView().findViewById<CustomTextView>(R.id.toolbar_tv_login).setOnClickListener {
            onLoginClicked()
        }

        // One instance serves fourteen views, nine rows in the first group plus three social
        // icons, about us and delete account, and dispatches on view id.
        val clicklistener = AddButtonOnClicklistener()

        requireView().findViewById<RelativeLayout>(R.id.relative_layout_my_account).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_password).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_address_book).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_reward_points).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_order_history).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_partners).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_contact_us).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_setting).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_logout).setOnClickListener(clicklistener)

        requireView().findViewById<ImageView>(R.id.img_more_facebook).setOnClickListener(clicklistener)
        requireView().findViewById<ImageView>(R.id.img_more_twitter).setOnClickListener(clicklistener)
        requireView().findViewById<ImageView>(R.id.img_more_instagram).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_aboutus).setOnClickListener(clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_delete_account).setOnClickListener(clicklistener)
    }

    /**
     * An inner class so it can use requireView, requireContext and the fragment's private helpers.
     */
    private inner class AddButtonOnClicklistener : View.OnClickListener {

        override fun onClick(view: View) {

            // Each branch looks up the view again and takes its id, which equals the R.id constant
            // used in the lookup. The first matching branch wins, and an unmatched id does nothing
            // because there is no else.
            when (view.id) {

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_my_account).id -> {
                    AccountInformationActivity.start(requireContext())
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_password).id -> {
                    ChangePasswordActivity.start(requireContext())
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_address_book).id -> {
                    AddressBookActivity.start(requireContext())
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_reward_points).id -> {
                    RewardPointsActivity.start(requireContext())
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_order_history).id -> {
                    // The false flag is passed through to OrderHistoryActivity.start unchanged.
                    OrderHistoryActivity.start(requireContext(), false)
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_partners).id -> {
                    onPartnersClicked()
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_contact_us).id -> {
                    ContactUsActivity.start(requireContext())
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_setting).id -> {
                    SettingActivity.start(requireContext())
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_logout).id -> {
                    onLogoutClicked()
                }

                requireView().findViewById<ImageView>(R.id.img_more_facebook).id -> {
                    // 1, 2 and 3 select the Facebook, Twitter and Instagram branches of
                    // loadUrlOnSelection.
                    loadUrlOnSelection(1)
                }
                requireView().findViewById<ImageView>(R.id.img_more_twitter).id -> {
                    loadUrlOnSelection(2)
                }
                requireView().findViewById<ImageView>(R.id.img_more_instagram).id -> {
                    loadUrlOnSelection(3)
                }
                requireView().findViewById<RelativeLayout>(R.id.relative_layout_aboutus).id -> {
                    AboutUsActivity.start(requireContext())
                }
                requireView().findViewById<RelativeLayout>(R.id.relative_layout_delete_account).id -> {
                    handleDeleteAccount()
                }
            }
        }
    }

    /**
     * The confirm dialog gets this fragment so it can call back into deleteAccount.
     */
    private fun handleDeleteAccount() {
        val deleteAccountDialog = DeleteAccountPopupDialog(requireContext(),this)
        deleteAccountDialog.show()
    }

    private fun onPartnersClicked() {
        PartnersActivity.start(requireActivity())
    }

    private fun onLoginClicked() {
        LoginActivity.start(requireActivity())
    }

    /**
     * Builds an ACTION_VIEW intent whose URI depends on the link number and on country_id, which
     * defaults to 1. For example, whichLink 3 with country_id 2 takes the second Instagram branch.
     * Any country other than 1 or 2, including 3, takes the else branch of each group.
     */
    private fun loadUrlOnSelection(whichLink: Int) {
        val intent = Intent(Intent.ACTION_VIEW)
        val countryId = preferenceProvider.getInt("country_id", 1)

        when (whichLink) {

            1 -> {
                if (countryId == 1)
                    intent.data = Uri.parse("https://www.facebook.com/sampleshopuae")
                else if (countryId == 2)
                    intent.data = Uri.parse("https://www.facebook.com/sample_shop/")
                else
                    intent.data =
                        Uri.parse("https://www.facebook.com/sampleshopsouthafrica")
            }

            2 -> {
                if (countryId == 1)
                    intent.data = Uri.parse("https://twitter.com/SAMPLE_SHOP_UAE")
                else if (countryId == 2)
                    intent.data = Uri.parse("https://twitter.com/SAMPLE_SHOP")
                else
                    intent.data = Uri.parse("https://twitter.com/SAMPLE_SHOP")
            }

            3 -> {
                if (countryId == 1)
                    intent.data = Uri.parse("https://www.instagram.com/sampleshop_uae/?hl=en")
                else if (countryId == 2)
                    intent.data = Uri.parse("https://www.instagram.com/sample_shop/?hl=en")
                else
                    intent.data =
                        Uri.parse("https://instagram.com/sampleshop_sa")
            }
        }
        // Starts whichever installed app handles the view intent; the fragment is not involved
        // after this.
        startActivity(intent)
    }

    /**
     * login_success is set to false and the cart count to 0 before the request is sent, so the
     * next onResume shows the login label even if the server call never returns. user_id falls
     * back to 0 when unset.
     */
    fun onLogoutClicked() {

        preferenceProvider.putBoolean("login_success", false)
        preferenceProvider.putInt("user_cart_quantity", 0)

        val logoutRequest = LogoutRequest(
            preferenceProvider.getInt("user_id", 0),
            0,
            preferenceProvider.getString("firebase_token", ""),
            ValidationUtils.getModelName(),
            2
        )

        // The result comes back through the logoutLiveData observer, which clears the remaining
        // flags and restarts at SplashActivity.
        viewModel.logoutUser(logoutRequest)

    }

    /**
     * Passes 0 to the view model; success arrives through deleteAccountLiveData, and failure
     * arrives through deleteAccountError, which opens the error popup.
     */
    override fun deleteAccount() {
        viewModel.deleteAccount(0)
    }

    /**
     * Reached through the popup opened by the deleteAccountError observer. It calls the same view
     * model method with 1, so its outcome goes through the same two LiveData fields.
     */
    override fun onOkClick() {
        viewModel.deleteAccount(1)
    }
}
