// Stand-in for the DateTimeUtils library (com.github.thunder413.datetimeutils), written for this
// app from its callers: only the members the app uses. Not the original library's code.
package com.github.thunder413.datetimeutils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date strings as the API sends them: "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" (anything
 * after the seconds, such as milliseconds, is ignored) or a bare "yyyy-MM-dd", in the device's
 * time zone. An unparseable string throws ParseException.
 */
object DateTimeUtils {

    private val inputPatterns = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

    /** The date formatted with pattern, in the device's locale. */
    fun formatWithPattern(date: String, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(parse(date))

    /** Whether the date falls on the current day. */
    fun isToday(date: String): Boolean {
        val day = Calendar.getInstance().apply { time = parse(date) }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    private fun parse(date: String): Date {
        for (pattern in inputPatterns) {
            val format = SimpleDateFormat(pattern, Locale.ENGLISH).apply { isLenient = false }
            try {
                return format.parse(date.trim()) ?: continue
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        throw ParseException("Unparseable date: \"$date\"", 0)
    }
}
