/*
 * Shows a feedback screen where the user taps one of three experience cards (poor, good, wow), and
 * a tap only changes which card is highlighted. onCreate sets the layout and title, then binds the
 * view model's loading and error LiveData to a progress bar and a toast. The three public click
 * handlers all funnel into one private method that resets every card before highlighting the
 * tapped view. Nothing chosen here is stored or passed to the view model.
 */
package com.app.almawashi.ui.individual.more.order.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.almawashi.R
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.views.CustomTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class CustomerFeedbackActivity : BaseActivity(), KodeinAware {

    override val kodein by closestKodein()
    private val feedbackViewModelFactory : CustomerFeedbackViewModelFactory by instance()
    /**
     * Nullable until initViewModel assigns it in onCreate; it is only read inside that method.
     */
    private var viewModel: CustomerFeedbackViewModel? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CustomerFeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_feedback)

        setupToolbar()

        initViewModel()
    }

    private fun setupToolbar() {
        (findViewById<CustomTextView>(R.id.tv_title)).text = getString(R.string.customer_feedback)
    }

    private fun initViewModel() {
        // ViewModelProviders keeps one instance per activity scope, so a recreated activity
        // reattaches to the same view model and its LiveData.
        viewModel = ViewModelProviders.of(this, feedbackViewModelFactory).get(CustomerFeedbackViewModel::class.java)

        viewModel?.let { viewModel ->

            viewModel.showLoading.observe(this, Observer {
                // Looked up on every emission rather than cached, which works because the layout
                // is already set when observers are registered.
                findViewById<ProgressBar>(R.id.progressBar).visibility =
                        if (it)
                            View.VISIBLE
                        else
                            View.GONE
            })

            // Null emissions are skipped, so a cleared error shows no toast; any other value is
            // shown through its toString().
            viewModel.showError.observe(this, Observer { it ?: return@Observer
                Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show()
            })
        }


    }

    //============================ Click Listeners =====================================

    //OnPoor feedback clicked
    fun onPoorChoosed(view: View) {
        // All three handlers share one path, so the card's identity comes only from the view that
        // was tapped.
        onEmotionChoosed(view)
    }


     //OnGood feedback clicked
    fun onGoodChoosed(view: View) {
        onEmotionChoosed(view)
    }


    //OnWow feedback clicked
    fun onWowClicked(view: View) {
        onEmotionChoosed(view)
    }

    //When any card clicked
    private fun onEmotionChoosed(rlChoosed: View?) {
        // All three cards are reset first so that only one stays highlighted; if this ran after
        // the highlight, the tapped card would lose it again.
        findViewById<RelativeLayout?>(R.id.rlPoorExperience)?.background = ContextCompat.getDrawable(this, R.drawable.bg_category_item)
        findViewById<RelativeLayout?>(R.id.rlGoodExperience)?.background = ContextCompat.getDrawable(this, R.drawable.bg_category_item)
        findViewById<RelativeLayout?>(R.id.rlWowExperience)?.background = ContextCompat.getDrawable(this, R.drawable.bg_category_item)

        // Applied to whatever view was passed in, so a null view just leaves all cards reset.
        rlChoosed?.background = ContextCompat.getDrawable(this, R.drawable.bg_emotion_pressed)
    }


    /**
     * Closes the screen without returning any result to the caller.
     */
    fun onBackOrExitClick(view: View) {
        finish()
    }

}
