/*
 * Collects a three-level emoji rating. Tapping an emoji highlights its row through onEmojiSelected
 * and stores its level in selectedEmoji, and the submit button hands that level to
 * FeedBackCallBack. Submitting with no choice shows a toast and sends nothing. Submitting does not
 * dismiss the dialog; only icClose closes it here.
 */
package com.app.almawashi.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.app.almawashi.R
import kotlinx.android.synthetic.main.dialog_customer_feedback.*

class UserFeedbackDialog(context: Context, private val feedBackCallBack: FeedBackCallBack) :
    Dialog(context) {
    // 0 means nothing has been chosen, and 1, 2 and 3 stand for poor, good and wow. A later tap
    // overwrites an earlier choice.
    private var selectedEmoji = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_feedback)

        emojiPoorView.setOnClickListener {
            onEmojiSelected(rlPoorExperience)
            selectedEmoji = 1
        }
        emojiGoodView.setOnClickListener {
            onEmojiSelected(rlGoodExperience)
            selectedEmoji = 2
        }
        emojiWowView.setOnClickListener {
            onEmojiSelected(rlWowExperience)
            selectedEmoji = 3
        }

        icClose.setOnClickListener {
            dismiss()
        }

        btnSubmitFeedback.setOnClickListener {
            if (selectedEmoji == 0) {
                Toast.makeText(
                    context,
                    context.getString(R.string.select_emoji_before_submit),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            feedBackCallBack.onSendFeedback(selectedEmoji)
        }

    }

    private fun onEmojiSelected(view: RelativeLayout) {
        // Resets all three rows before highlighting the given one, so exactly one row shows the
        // pressed background.
        rlPoorExperience.background = ContextCompat.getDrawable(context, R.drawable.bg_category_item)
        rlGoodExperience.background = ContextCompat.getDrawable(context, R.drawable.bg_category_item)
        rlWowExperience.background = ContextCompat.getDrawable(context, R.drawable.bg_category_item)

        view.background = ContextCompat.getDrawable(context, R.drawable.bg_emotion_pressed)
    }

    // Receives the chosen level, which is always 1 to 3 because submit is blocked at 0.
    interface FeedBackCallBack {
        fun onSendFeedback(rating: Int)
    }
}
