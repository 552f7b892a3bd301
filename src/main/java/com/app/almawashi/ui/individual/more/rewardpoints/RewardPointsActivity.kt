/*
 * Shows the current user's reward points total. onCreate sets the layout, and setTitleHeaderNames
 * sets the title, calls setArrowForwardForAr and starts initViewModel. initViewModel attaches
 * observers for loading, errors and the result, then requests points for the stored user id. The
 * result observer writes the payload as text into tvTotalRewardPoints.
 */
package com.app.almawashi.ui.individual.more.rewardpoints

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.ValidationUtils

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class RewardPointsActivity : BaseActivity(), KodeinAware {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, RewardPointsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val kodein: Kodein by closestKodein()
    private val viewModelFactory: RewardPointsViewModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    private lateinit var viewModel: RewardPointsViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_more_reward_points)

        // Besides the title, this also starts the view model and the points request, so it must
        // come after setContentView.
        setTitleHeaderNames()
    }

    private fun setTitleHeaderNames() {
        findViewById<CustomTextView>(R.id.tv_title).text =
            getString(R.string.more_reward_points)

        setArrowForwardForAr()
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(
            RewardPointsViewModel::class.java
        )


        // The bar is VISIBLE while loading and GONE otherwise, which takes it out of the layout
        // rather than leaving blank space.
        viewModel.showLoading.observe(this, Observer {
            if (it)
                findViewById<ProgressBar>(R.id.rpProgressBar).visibility = View.VISIBLE
            else
                findViewById<ProgressBar>(R.id.rpProgressBar).visibility = View.GONE
        })
        viewModel.showError.observe(this, Observer {
            if (it == null) return@Observer
            // A null error is skipped. Otherwise the fail string and the error's toString are
            // passed to ValidationUtils.showToast.
            ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
        })

        viewModel.rewardPointsResponseLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // A response with a null payload leaves the previous total on screen. Otherwise string
            // concatenation turns the payload into text, so a payload of 250 shows as 250.
            if (it.payload != null)
                findViewById<CustomTextView>(R.id.tvTotalRewardPoints).text = ("" + it.payload)
        })

        // Falls back to 0 when no user id is stored, and that 0 is still passed to
        // getRewardPoints.
        val userId: Int = preferenceProvider.getInt("user_id", 0)
        viewModel.getRewardPoints(userId)
    }

    fun onBackOrExitClick(view: View) {
        finish()
    }
}
