/*
 * Lets a user rate and comment on a meat item received through the launch intent, then sends the
 * review through WriteReviewsViewModel. onCreate attaches the text and rating listeners, then
 * creates the view model and its observers, and reads the item from the extras last. The rating
 * listener and afterTextChanged both recompute the submit button's state, enabling it only when
 * the rating is nonzero and the feedback text is non-empty. Submitting builds a request from the
 * item, stored user values and the form, and the view model's loading, error and success LiveData
 * drive the progress bar and toasts.
 */
package com.app.almawashi.ui.individual.reviews.writereviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.network.request.individual.customerreviews.WriteReviewsRequest
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.utils.ValidationUtils

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_write_review.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class WriteReviewActivity : BaseActivity(), KodeinAware, TextWatcher {

    override val kodein by closestKodein()
    private val writeReviewsModelFactory by instance<WriteReviewsModelFactory>()
    private val preferenceProvider by instance<PreferenceProvider>()
    private lateinit var viewModel: WriteReviewsViewModel

    private var cartItem: CartItem? = null

    companion object {
        /**
         * Stores the item under the "meat_item" key, which getIntentData reads back, so the two
         * keys must stay equal; a null item is allowed and leaves cartItem null.
         */
        fun start(context: Context, cartItem: CartItem?) {
            val starter = Intent(context, WriteReviewActivity::class.java)
            starter.putExtra("meat_item", cartItem as Serializable?)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_review)

        handleUI()
        initViewModel()
        // Runs after the views exist; with no extras only the title is set, and the review
        // question keeps its layout text.
        getIntentData()

    }

    private fun handleUI() {
        etFeedback.addTextChangedListener(this)
        // Mirrors afterTextChanged from the rating side: a rating of 3 with empty feedback keeps
        // submit disabled, and typing text afterwards enables it.
        ratingBarReview.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating != 0f && (etFeedback.text?.length ?: 0) > 0) {
                changeSubmitEnableBG(true)
            } else {
                changeSubmitEnableBG(false)
            }
        }
    }

    private fun getIntentData() {
        tv_title.text = getString(R.string.write_a_reviews)

        val extras = intent.extras
        if (extras != null) {
            cartItem = extras.getSerializable("meat_item") as CartItem?

            tvReviewQuestion.text =
                java.lang.String.format(
                    getString(R.string.feedback_question),
                    cartItem?.meat_Name
                )
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, writeReviewsModelFactory)
            .get(WriteReviewsViewModel::class.java)

        // The view model sets showLoading true before the request and false once it returns, so
        // the progress bar shows only while a submission is in flight.
        viewModel.showLoading.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            it?.let {
                ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
            }
        })

        // A toast appears only when the response carries a non-null message, and the activity
        // stays open after success.
        viewModel.writeReviewsLiveData.observe(this, Observer {
            it?.run {
                message?.let {
                    ValidationUtils.showToast(this@WriteReviewActivity,
                        getString(R.string.success),
                        it.toString())
                }

            }
        })
    }

    fun onBackOrExitClick(view: View) {
        finish()

    }

    fun onSubmitClicked(view: View) {
        val writeReviewsRequest = WriteReviewsRequest()
        writeReviewsRequest.apply {
            // The meat item and vendor ids are null when no item was passed, and the user id and
            // name fall back to 0 and "" when they are not stored.
            individualMeatItemId = cartItem?.meatItemId
            individualRegistrationId = preferenceProvider.getInt("user_id", 0)
            // Converting to Int drops the fraction, so a 3.5-star rating is sent as 3.
            starsNumbers = ratingBarReview.rating.toInt()
            comment = etFeedback?.text.toString()
            vendorId = cartItem?.vendorId
            createdBy = preferenceProvider.getString("user_name", "")
        }
        viewModel.addCustomerReview(writeReviewsRequest)
    }

    override fun afterTextChanged(s: Editable) {
        // Enables submit only for non-empty text with a nonzero rating; clearing the text always
        // disables it.
        if (s.toString().length > 0) {
            if (ratingBarReview.rating != 0f) {
                changeSubmitEnableBG(true)
            } else {
                changeSubmitEnableBG(false)
            }
        } else {
            changeSubmitEnableBG(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Switches the enabled flag and the background together, so a red button is clickable and a
     * gray one is not.
     */
    private fun changeSubmitEnableBG(isEnable: Boolean) {
        if (isEnable) {
            btnSubmit.isEnabled = true
            btnSubmit.background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_red)
        } else {
            btnSubmit.isEnabled = false
            btnSubmit.background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_gray)
        }
    }
}
