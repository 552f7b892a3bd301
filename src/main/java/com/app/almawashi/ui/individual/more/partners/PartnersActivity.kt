/*
 * Shows the partners screen. Once the layout and title are set, a view model built by an injected
 * factory loads the partners. Three LiveData observers then drive the progress bar, the error
 * toasts and the list. Each partners response becomes a fresh Groupie adapter with one image row
 * per partner, and that adapter replaces the RecyclerView's current one.
 */
package com.app.almawashi.ui.individual.more.partners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.partners.PartnersListItem
import com.app.almawashi.data.network.response.individual.partners.GetAlmawashiPartnersResponse
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.recipes.PartnersViewModel
import com.app.almawashi.ui.individual.recipes.PartnersViewModelFactory
import com.app.almawashi.ui.views.CustomTextView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class PartnersActivity : BaseActivity(), KodeinAware {

    companion object {
        /**
         * Launches with a bare intent and no extras, so the caller passes no input to this screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, PartnersActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val kodein: Kodein by closestKodein()
    /**
     * Resolved lazily from the closest Kodein container, so it is first read when initViewModel
     * asks ViewModelProviders for the view model.
     */
    private val partnersViewModelFactory: PartnersViewModelFactory by instance()
    private lateinit var viewModel: PartnersViewModel
    /**
     * Assigned only in onPartnersReceived and rebuilt on every partners response rather than
     * updated in place.
     */
    private lateinit var partnersAdapter: GroupAdapter<ViewHolder>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partners)
        setupToolbar()
        // Must run after setContentView, because the observers look up the progress bar and the
        // list by id.
        initViewModel()
    }

    private fun setupToolbar() {
        findViewById<CustomTextView>(R.id.tv_title).text =
            this.getString(R.string.more_partners)
    }

    private fun initViewModel() {
        // ViewModelProviders keys the view model to this activity, so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProviders.of(this, partnersViewModelFactory)
            .get(PartnersViewModel::class.java)

        viewModel.showLoading.observe(this, Observer {
            if (it) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        })
        // A null error is skipped. Any other value is shown through its toString in a long toast.
        viewModel.showError.observe(this, Observer {
            if (it == null) return@Observer
            Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show()
        })

        viewModel.partnersLiveData.observe(this, Observer {
            if (it == null) return@Observer
            onPartnersReceived(it)
        })

        // Called only after all three observers are attached, so the loading, error and result
        // updates from this request all reach the screen.
        viewModel.getAlmawashiPartners()
    }

    /**
     * A null payload or a null partners list leaves the new adapter empty. The list then shows no
     * rows instead of keeping the old ones.
     */
    private fun onPartnersReceived(almawashiPartnersResponse: GetAlmawashiPartnersResponse) {
        partnersAdapter =
            GroupAdapter<ViewHolder>().apply {
                almawashiPartnersResponse.payload?.partnersList?.let {
                    addAll(it.toRecyclerAddressList())
                }
            }
        findViewById<RecyclerView>(R.id.rvPartners).adapter = partnersAdapter
    }

    /**
     * Wraps each partner in its own row item, keeping the list order.
     */
    private fun List<PartnersListItem>.toRecyclerAddressList() =
        this.map {
            PartnersRecyclerItem(it)
        }

    fun onBackOrExitClick(view: View) {
        finish()
    }


}
