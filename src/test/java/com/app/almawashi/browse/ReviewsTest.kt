/*
 * Checks the customer reviews screen and the write-review screen for a listed item, against the
 * reviews held by the stub server. The reviews helper starts the list screen as the app does, and
 * reviewers reads the names in its list. The first test reads, filters and writes reviews, then
 * reopens the list to see the new review counted. The second test checks when submit is enabled
 * and that a guest gets no link to write a review.
 */
package com.app.almawashi.browse

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.ui.individual.reviews.customerreviews.CustomerReviewsActivity
import com.app.almawashi.ui.individual.reviews.writereviews.WriteReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ReviewsTest : BrowseAppTest() {

    private fun reviews(itemId: Int) =
        startedBy(CustomerReviewsActivity::class.java) { CustomerReviewsActivity.start(it, listed(itemId)) }

    private fun reviewers(screen: CustomerReviewsActivity) =
        texts(screen.findViewById<RecyclerView>(R.id.rvCustomerReviews), R.id.tvReviewerName)

    @Test
    fun readFilterAndWriteReviews() {
        signInCustomer(2)
        val screen = reviews(101)
        waitUntil { reviewers(screen).size == 2 }
        assertEquals("2 " + app.getString(R.string.count_review), text(screen, R.id.tvRatingCount))
        assertEquals("Lamb leg", text(screen, R.id.tvItemName))
        // With two reviews, one of five stars and one of four, each rating takes 50.0%.
        assertEquals("50.0%", text(screen, R.id.tvFiveRatingPercentage))
        assertEquals("50.0%", text(screen, R.id.tvFourRatingPercentage))

        // Index 2 of the filter is the 4-star choice; passing false makes the selection without
        // animation.
        screen.findViewById<Spinner>(R.id.spnFilter).setSelection(2, false)   // 4 stars
        waitUntil { reviewers(screen) == listOf("Sample Buyer") }

        screen.findViewById<View>(R.id.tvWriteReview).performClick()
        val write = follow(screen, WriteReviewActivity::class.java)
        assertEquals("How would you rate Lamb leg?", text(write, R.id.tvReviewQuestion))
        write.findViewById<RatingBar>(R.id.ratingBarReview).rating = 3f
        write.findViewById<EditText>(R.id.etFeedback).setText("Good value")
        write.findViewById<View>(R.id.btnSubmit).performClick()
        // The thank-you popup comes after the server answers, so the test waits for it before
        // reading the stored review.
        waitUntil { popupMessage() == "Thank you for your review" }
        val added = server.shop.reviews.last()
        // The stored review holds the signed-in customer, the item, the stars and the comment as
        // they were entered.
        assertEquals(listOf(2, 101, 3f, "Good value"), listOf(added.customerId, added.itemId, added.stars, added.comment))

        val later = reviews(101)
        waitUntil { reviewers(later).size == 3 }
        // Newest first puts the review just written at the top of the list.
        assertEquals("Sample Buyer", reviewers(later).first())   // newest first
        assertEquals("3 " + app.getString(R.string.count_review), text(later, R.id.tvRatingCount))
    }

    @Test
    fun submitNeedsStarsAndAComment() {
        signInCustomer(2)
        val write = startedBy(WriteReviewActivity::class.java) { WriteReviewActivity.start(it, listed(106)) }
        val submit = write.findViewById<View>(R.id.btnSubmit)
        val stars = write.findViewById<RatingBar>(R.id.ratingBarReview)
        val comment = write.findViewById<EditText>(R.id.etFeedback)
        // Submit stays disabled until there are both stars and a non-empty comment, and it is
        // disabled again as soon as either one is cleared.
        assertFalse(submit.isEnabled)
        comment.setText("Fresh")
        assertFalse(submit.isEnabled)
        stars.rating = 4f
        assertTrue(submit.isEnabled)
        comment.setText("")
        assertFalse(submit.isEnabled)
        // A guest sees no "write a review" on the reviews screen.
        preferences.putBoolean("login_success", false)
        // Clearing only the login flag is enough to hide the write link.
        assertEquals(View.GONE, reviews(106).findViewById<View>(R.id.tvWriteReview).visibility)
    }
}
