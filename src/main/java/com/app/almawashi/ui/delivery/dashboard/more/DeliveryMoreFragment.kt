/*
 * Builds the delivery user's More menu. Once the host activity exists, it gets the view model from
 * the injected factory, observes loading, error and logout results, and attaches one shared click
 * listener to five menu rows. It also sets the row arrows by the stored language. Four rows open
 * other screens. The logout row sends a request built from stored preferences through the view
 * model; a successful result clears both login flags, starts the splash screen and finishes the
 * host activity.
 */
package com.app.almawashi.ui.delivery.dashboard.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.network.request.individual.logout.LogoutRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.delivery.more.account.DeliveryAccountInformationActivity
import com.app.almawashi.ui.individual.more.changepassword.ChangePasswordActivity
import com.app.almawashi.ui.individual.more.contactus.ContactUsActivity
import com.app.almawashi.ui.individual.more.setting.SettingActivity
import com.app.almawashi.ui.splash.SplashActivity
import com.app.almawashi.utils.ValidationUtils

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class DeliveryMoreFragment : Fragment() , KodeinAware {
    override val kodein by closestKodein()
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * Resolved lazily from the kodein container, so it is first read in onActivityCreated, after
     * the fragment is attached.
     */
    private val viewModelFactory: DeliveryMoreViewModelFactory by instance()
    /**
     * Assigned in onActivityCreated before the click listener is attached, so onLogoutClicked
     * always finds it set.
     */
    private lateinit var viewModel: DeliveryMoreViewModel

    companion object {
        fun newInstance(): DeliveryMoreFragment = DeliveryMoreFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.delivery_fragment_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The instance is kept in this fragment's view model store, so a configuration change
        // reuses it and its live data instead of calling the factory again.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(DeliveryMoreViewModel::class.java)

        // Looks the progress bar up on every change: true shows it, false removes it from layout.
        viewModel.showLoading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (it) View.VISIBLE else View.GONE
        })

        viewModel.showError.observe(this, Observer {
            // A null value carries no message, so no toast is shown.
            if (it == null) return@Observer
            ValidationUtils.showToast(
                requireActivity(),
                getString(R.string.fail),
                it
            )
        })

        // A non-null response body means the logout call succeeded. Both stored login flags are
        // set to false before the splash screen starts, and finishing the host activity removes
        // this screen from the back stack.
        viewModel.logoutLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            preferenceProvider.putBoolean("delivery_login_success", false)
            preferenceProvider.putBoolean("logistics_login_success", false)
            SplashActivity.start(requireActivity())
            requireActivity().finish()
        })

        onButtonClickListener()
    }

    private fun onButtonClickListener() {
        // One listener instance serves all five rows and dispatches on the clicked view's id.
        val clicklistener = AddButtonOnClicklistener()
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_my_account).setOnClickListener(
            clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_password).setOnClickListener(
            clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_contact_us).setOnClickListener(
            clicklistener)
        requireView().findViewById<RelativeLayout>(R.id.relative_layout_setting).setOnClickListener(
            clicklistener)

        requireView().findViewById<RelativeLayout>(R.id.relative_layout_logout).setOnClickListener(
            clicklistener)
        // Needs the inflated view, which requireView only returns after onCreateView.
        loadUI()
    }

    private fun loadUI() {
        // The language defaults to "EN" when unset. Only an exact "AR" gives the four arrows the
        // previous-pointing icon, so "ar" in lower case keeps the next icons.
        if (preferenceProvider.getString("device_language", "EN") == "AR") {

            requireView().findViewById<ImageView>(R.id.tvArrow1).setImageResource(R.drawable.ic_arrow_previous)
            requireView().findViewById<ImageView>(R.id.tvArrow2).setImageResource(R.drawable.ic_arrow_previous)
            requireView().findViewById<ImageView>(R.id.tvArrow3).setImageResource(R.drawable.ic_arrow_previous)
            requireView().findViewById<ImageView>(R.id.tvArrow4).setImageResource(R.drawable.ic_arrow_previous)
        } else {

            requireView().findViewById<ImageView>(R.id.tvArrow1).setImageResource(R.drawable.ic_arrow_next)
            requireView().findViewById<ImageView>(R.id.tvArrow2).setImageResource(R.drawable.ic_arrow_next)
            requireView().findViewById<ImageView>(R.id.tvArrow3).setImageResource(R.drawable.ic_arrow_next)
            requireView().findViewById<ImageView>(R.id.tvArrow4).setImageResource(R.drawable.ic_arrow_next)
        }
    }

    /**
     * Matches the clicked view's id against each row's id, looked up again from the view. An id
     * that matches no row does nothing.
     */
    private inner class AddButtonOnClicklistener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                requireView().findViewById<RelativeLayout>(R.id.relative_layout_my_account).id -> {
                    DeliveryAccountInformationActivity.start(context!!)
                }
                requireView().findViewById<RelativeLayout>(R.id.relative_layout_password).id -> {
                    ChangePasswordActivity.start(context!!)
                }
                requireView().findViewById<RelativeLayout>(R.id.relative_layout_contact_us).id -> {
                    ContactUsActivity.start(context!!)
                }
                requireView().findViewById<RelativeLayout>(R.id.relative_layout_setting).id -> {
                    SettingActivity.start(context!!)
                }

                requireView().findViewById<RelativeLayout>(R.id.relative_layout_logout).id -> {
                    onLogoutClicked()
                }

            }
        }
    }

    /**
     * Clears the delivery login flag at once, then builds the request from stored values, with
     * user_id falling back to 0, plus the device model name and two fixed numbers. The outcome
     * comes back through logoutLiveData.
     */
    fun onLogoutClicked() {
        preferenceProvider.putBoolean("delivery_login_success", false)
        val logoutRequest = LogoutRequest(
            0,
            preferenceProvider.getInt("user_id", 0),
            preferenceProvider.getString("firebase_token", ""),
            ValidationUtils.getModelName(),
            2
        )
        viewModel.logoutUser(logoutRequest)
    }
}
