/*
 * Lists past orders, fetched by user_id for logged-in users and otherwise by guest_user_id, and
 * offers a title action that opens customer feedback. onCreate calls setTitleHeaderNames, which
 * ends by calling initViewModel; that method registers the loading, error and two response
 * observers, then starts the fetch. Both responses go through the same rendering: an empty or null
 * payload shows the no-result text, otherwise each item is wrapped and shown in a new adapter.
 * System back and the back button share onBackOrExitClick, which may post a dashboard event and
 * start the dashboard when this screen is the task root.
 */
package com.app.almawashi.ui.individual.more.order.orderhistory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.network.response.individual.order.PayloadItem
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.individual.dashboard.DashboardActivity
import com.app.almawashi.ui.individual.more.order.feedback.CustomerFeedbackActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.OpenDashboardHelper
import com.app.almawashi.utils.ValidationUtils
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class OrderHistoryActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    private val viewModelFactory: OrderHistoryViewModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    /**
     * Nullable until initViewModel assigns it.
     */
    private var viewModel: OrderHistoryViewModel? = null


    companion object {
        fun start(context: Context, showDashboard: Boolean) {
            val intent = Intent(context, OrderHistoryActivity::class.java)

            // Read back in onBackOrExitClick, where a missing extra counts as false.
            intent.putExtra("show_dashboard", showDashboard)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_itemcode_addressbook_orderhistory)

        setTitleHeaderNames()



    }

    private fun setTitleHeaderNames() {
        (findViewById<CustomTextView>(R.id.tv_title)).text = getString(R.string.more_order_history)
        setArrowForwardForAr()
        findViewById<CustomTextView>(R.id.tv_title_action).text = getString(R.string.customer_feedback)
        findViewById<CustomTextView>(R.id.tv_title_action).visibility = View.VISIBLE
        // The fetch is therefore started only after the title views are set, as the last step of
        // this method.
        initViewModel()
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(OrderHistoryViewModel::class.java)

        viewModel?.let { viewModel ->

            viewModel.showLoading.observe(this, Observer {
                findViewById<ProgressBar>(R.id.orderProgressBar).visibility =
                    if (it)
                        View.VISIBLE
                    else
                        View.GONE
            })

            // Null errors are skipped; any other value is shown with the fail string as its title.
            viewModel.showError.observe(this, Observer { it ?: return@Observer
                ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
            })

            // A null payload and an empty payload are treated alike and both show tvNoResult
            // instead of the list.
            viewModel.orderHistoryResponseLiveData.observe(this, Observer { it ?: return@Observer

                //Set order history recycler view data
                if(!it.payload.isNullOrEmpty()){
                    findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_item_code).visibility = View.VISIBLE
                    initOrderHistoryRecyclerView(toRecyclerOrderList(it.payload))
                }else{
                    findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_item_code).visibility = View.GONE
                }
            })


            // Guest responses take the same show-or-hide path, so only one of the two LiveData is
            // expected to be fed per launch.
            viewModel.guestOrderHistoryResponseLiveData.observe(this, Observer { it ?: return@Observer

                //Set order history recycler view data
                if(!it.payload.isNullOrEmpty()){
                    findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_item_code).visibility = View.VISIBLE
                    initOrderHistoryRecyclerView(toRecyclerOrderList(it.payload))
                }else{
                    findViewById<CustomTextView>(R.id.tvNoResult).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_item_code).visibility = View.GONE
                }
            })


            // The login flag defaults to false, so a missing preference takes the guest branch.
            if(isUserLoggedIn()){
                // A missing id is read as 0 and passed on unchanged.
                val userId = preferenceProvider.getInt("user_id", 0)
                viewModel.getOrderHistory(userId)
            }else {
                val userId = preferenceProvider.getInt("guest_user_id", 0)
                viewModel.getGuestOrderHistory(userId)
            }

        }

    }


    private fun toRecyclerOrderList(payloadList: List<PayloadItem>): List<OrderHistoryRecyclerItems> {
        // The capacity of 10 only presizes the list; items keep payload order and each gets the
        // provider and this activity.
        return payloadList.mapTo(ArrayList<OrderHistoryRecyclerItems>(10)) {
            OrderHistoryRecyclerItems(it, preferenceProvider, this)
        }
    }

    private fun initOrderHistoryRecyclerView(itemCodeRecyclerList: List<OrderHistoryRecyclerItems>) {
        // A new adapter is built for each emission, so a later response replaces the list rather
        // than appending to it.
        val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(itemCodeRecyclerList)
        }
        findViewById<RecyclerView>(R.id.rv_item_code).apply {
            layoutManager = LinearLayoutManager(this@OrderHistoryActivity)
            adapter = groupAdapter
        }
    }

    override fun onBackPressed() {
        // Routes the system back through the same exit logic; the view argument is not read there.
        onBackOrExitClick(findViewById<NestedScrollView>(R.id.nested_scroll_view))
    }

    fun onTitleActionClicked(view: View) {
        // The tapped view is ignored; feedback opens on top of this screen, which stays in the
        // back stack.
        CustomerFeedbackActivity.start(this)
    }

     fun onBackOrExitClick(view: View) {
        // With show_dashboard true, an OpenDashboardHelper event is posted for any subscriber
        // before this screen closes.
        if(intent.getBooleanExtra("show_dashboard", false)){
            EventBus.getDefault().post(OpenDashboardHelper())
        }

        // When nothing sits below this screen in the task, the dashboard is started first so that
        // finishing does not leave an empty task.
        if(isTaskRoot){
            DashboardActivity.start(this)
        }
        finish()
    }

    private fun isUserLoggedIn(): Boolean {
        return preferenceProvider.getBooleanDefaultFalse("login_success")

    }



}
