/*
 * Companion-object helpers for regex input validation, a device description string, text
 * colouring, popup messages, currency labels, and dialer and email intents. The only state is the
 * device string, computed once when the companion is first initialised.
 */
package com.app.almawashi.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.app.almawashi.R
import com.app.almawashi.data.network.networkservice._preferenceProvider
import com.app.almawashi.ui.views.CustomTextView
import com.app.almawashi.utils.dialogs.PopupDialog

import java.util.regex.Pattern

class ValidationUtils {

    companion object {
        /**
         * Manufacturer, model and release are joined with the name of the first
         * Build.VERSION_CODES int field that reflection finds equal to the running SDK level. If
         * no field matches, the raw SDK number is used instead.
         */
        private val modelName: String =Build.MANUFACTURER+" "+Build.MODEL+" "+Build.VERSION.RELEASE+" "+(Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: Build.VERSION.SDK_INT.toString())

     fun getModelName(): String {
            return modelName
        }
        /**
         * The whole string must match. The top-level domain must be 2 to 6 letters.
         */
        fun isValidEmailAddress(email: String): Boolean {
            return Pattern.matches(
                "^[a-zA-Z0-9_\\.-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$",
                email

            )
        }

        /**
         * Allows letters, digits, spaces, underscores and double quotes. At least one character is
         * required.
         */
        fun isValidUsername(username: String): Boolean {
            return Pattern.matches(
                "[a-z A-Z0-9\\_\\\"]+$",
                username

            )
        }

        /**
         * The length check is inclusive, so 4 and 8 characters both pass.
         */
        fun isValidPassword(password: String): Boolean {
            return password.length in 4..8;
        }

        fun isValidNames(names: String): Boolean {
            // The lookahead rejects input made only of whitespace and dots, such as "." or "  ".
            // "J. Doe" passes.
            return if (names.isNotEmpty()) Pattern.matches("^(?![\\s.]+\$)[a-zA-Z\\s.]*\$", names)
            else false
        }

        /**
         * The colour int is inserted in decimal, so 255 gives "<font color=255>text</font>".
         */
        fun getColoredSpanned(text: String, color: Int): String {
            return "<font color=$color>$text</font>"
        }

        fun isValidPhoneNumber(mobileNumber: String): Boolean {
            // Exactly 10 digits, optionally grouped as (123) 456-7890
            val regex = "^\\(?([0-9]{3})\\)?[-. ]?([0-9]{3})[-. ]?([0-9]{4})$"
            // Pattern.matches requires the whole input to match, so a leading "+" or a country
            // code fails.
            return Pattern.matches(
                regex,
                mobileNumber
            )
        }

        fun showToast(context: Context, title: String, message: String) {
            var title = title
            try {
                // The caller's title is kept only when a preference provider exists and
                // "login_success" is true. Otherwise the app name replaces it. Any exception while
                // building or showing the dialog is caught and ignored.
                if(_preferenceProvider != null && _preferenceProvider!!.getBooleanDefaultFalse("login_success")){

                }else{
                    title=context.getString(R.string.appname)
                }
                val popup: PopupDialog = PopupDialog(title, message, context)
                popup.show()
            }catch (ex:Exception){

            }
        }

        fun setColorToViews(context: Context, text: String, view: CustomTextView) {
            val spannable = SpannableStringBuilder(text)
            // Only the last character is coloured. The text must not be empty, because an empty
            // string makes start -1 and setSpan throws.
            val start = text.length - 1
            val end = text.length
            val foregroundSpanRed = ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_dark))
            spannable.setSpan(foregroundSpanRed, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = spannable
        }

        fun getCurrencyCode(context: Context, currency: Int): String {
            // Code 1 gives the aed string and 2 gives kwd. Every other value falls back to zar.
            return when(currency){
                1->{
                    context.getString(R.string.aed)
                }
                2->{
                    context.getString(R.string.kwd)
                }
                else->context.getString(R.string.zar)
            }
        }

        fun callNumber(context: Context, customerMobile: String) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$customerMobile")
            context.startActivity(intent)
        }

        fun sendEmail(context: Context, emailId: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailId))
            // The "message/rfc822" type limits the chooser to apps that handle email messages.
            intent.type = "message/rfc822"
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email_using)))
        }
    }
}
