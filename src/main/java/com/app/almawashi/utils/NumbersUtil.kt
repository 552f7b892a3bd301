/*
 * Formats a Double to a fixed number of decimals chosen by a country code.
 */
package com.app.almawashi.utils

import java.util.Locale

class NumbersUtil {

    companion object {
        fun getRoundedDecimalDouble(countryCode: Int, num: Double) :String{
            // Code 1 gives two decimals, so 2.5 becomes "2.50". Any other code gives three, so 2.5
            // becomes "2.500". Locale.ENGLISH keeps a dot separator and Latin digits.
            return if(countryCode == 1) String.format(Locale.ENGLISH, "%.2f", num) else String.format(Locale.ENGLISH, "%.3f", num)
        }
    }
}
