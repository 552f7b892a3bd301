/*
 * Binds one user review into a Groupie list row. The name and comment are copied straight in, and
 * the star count becomes the rating bar value. The creation date is turned into an age in whole
 * days.
 */
package com.app.almawashi.ui.individual.itemsdetails.dashboarddetails

import android.content.Context

import com.app.almawashi.R
import com.app.almawashi.data.model.itemdetails.UserMeatRatingsItem
import com.app.almawashi.utils.DateFormatterUtil
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_review.view.*

class ReviewsRecyclerItems(
    private val userReviews: UserMeatRatingsItem, private val context: Context
) : Item() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.tvReviewerName.text = userReviews.fullName
        viewHolder.containerView.tvReviewerDetails.text = userReviews.comment

        // A null star count leaves the bar showing whatever it already holds.
        userReviews.starsNumbers?.toFloat()?.let {
            viewHolder.containerView.reviewRatingBar.rating = it
        }

        updateDateInDays(viewHolder)

    }

    private fun updateDateInDays(viewHolder: ViewHolder) {
        userReviews.creationDate?.let {
            val creationDay = DateFormatterUtil.getDaysFromDate(it)
            // An age of 0 days shows the localized today string; any other count, say 3, shows as
            // 3d.
            if (creationDay == 0.toLong()) {
                viewHolder.containerView.tvReviewTime.text = context.getString(R.string.today)
            } else {
                viewHolder.containerView.tvReviewTime.text = String.format("${creationDay}d")
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_review
    }
}
