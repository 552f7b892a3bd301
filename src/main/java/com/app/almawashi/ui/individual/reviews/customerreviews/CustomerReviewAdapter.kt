/*
 * Shows paged customer reviews, with a trailing loading row. The adapter mutates the caller's list
 * directly: addLoading appends an empty UserMeatReviewsItem and sets isLoaderVisible, so
 * getItemViewType reports that last position as loading and onCreateViewHolder inflates
 * item_loading for it. removeLoading drops the last item and clears the flag. Calls must therefore
 * alternate addLoading then removeLoading, with no reviews appended in between, or a real review
 * would be treated as the placeholder.
 */
package com.app.almawashi.ui.individual.reviews.customerreviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.almawashi.R
import com.app.almawashi.data.model.customerreviews.UserMeatReviewsItem
import com.app.almawashi.ui.base.BaseViewHolder
import com.app.almawashi.utils.DateFormatterUtil

class CustomerReviewAdapter(
    private val userMeatReviewsList: MutableList<UserMeatReviewsItem>,
    private var context: Context
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Any view type other than VIEW_TYPE_NORMAL is inflated as the loading row.
     */
    private var VIEW_TYPE_LOADING = 0
    private val VIEW_TYPE_NORMAL = 1
    /**
     * True only between addLoading and the matching removeLoading.
     */
    private var isLoaderVisible: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder = when (viewType) {
            VIEW_TYPE_NORMAL -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false)
                CustomerReviewViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
                ProgressHolder(view)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // The count includes the placeholder item while it is present.
        return userMeatReviewsList.size
    }

    /**
     * Example: 5 reviews plus the placeholder gives size 6, so position 5 is loading and positions
     * 0–4 are normal.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            if (position == userMeatReviewsList.size - 1) {
                VIEW_TYPE_LOADING
            } else VIEW_TYPE_NORMAL
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    fun addLoading() {
        isLoaderVisible = true
        userMeatReviewsList.add(UserMeatReviewsItem())
        notifyItemInserted(userMeatReviewsList.size - 1)
    }

    /**
     * Removes the last item whatever it is; on an empty list removeAt(-1) throws
     * IndexOutOfBoundsException.
     */
    fun removeLoading() {
        isLoaderVisible = false
        val position: Int = userMeatReviewsList.size - 1
        userMeatReviewsList.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // ProgressHolder needs no binding, so only review rows are filled.
        when (holder) {
            is CustomerReviewViewHolder -> {
                val userMeatReviewsItem = userMeatReviewsList[position]
                holder.tvReviewerName.text = userMeatReviewsItem.fullName
                holder.tvReviewerDetails.text = userMeatReviewsItem.comment
                // The rating is reset to zero when starsNumbers is null.
                holder.reviewRatingBar.rating =
                    userMeatReviewsItem.starsNumbers?.toFloat() ?: 0f
                // A review without a creation date gets a blank time label.
                if (userMeatReviewsItem.creationDate != null) {
                    val daysFromDate =
                        DateFormatterUtil.getDaysFromDate(userMeatReviewsItem.creationDate)
                    // Example: 3 days gives "3d", while 0 shows the localized today string; a null
                    // result also takes this first branch.
                    if (daysFromDate == null || daysFromDate != 0L) {
                        holder.tvReviewTime.text = daysFromDate.toString() + "d"
                    } else {
                        holder.tvReviewTime.text = context.getString(R.string.today)
                    }
                } else {
                    holder.tvReviewTime.text = ""
                }
            }
        }
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no findViewById calls.
     */
    class CustomerReviewViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val tvReviewerName: TextView =
            itemView.findViewById(com.app.almawashi.R.id.tvReviewerName)
        val tvReviewerDetails: TextView =
            itemView.findViewById(com.app.almawashi.R.id.tvReviewerDetails)
        val reviewRatingBar: RatingBar =
            itemView.findViewById(com.app.almawashi.R.id.reviewRatingBar)
        val tvReviewTime: TextView =
            itemView.findViewById(com.app.almawashi.R.id.tvReviewTime)

        override fun clear() {

        }

    }

    /**
     * Holds the item_loading layout, which has no fields to bind.
     */
    class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun clear() {

        }
    }


}
