/*
 * Stateless helpers that convert between the app's "yyyy-MM-dd'T'HH:mm:ss" strings, Calendar day,
 * month and year values, and display strings. Each method builds its own SimpleDateFormat and
 * works in the device's default time zone, so no formatter or calendar is shared between calls.
 * Some methods catch parse errors and return null or false. The others let a ParseException reach
 * the caller.
 */
package com.app.almawashi.utils

import com.github.thunder413.datetimeutils.DateTimeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateFormatterUtil {
    /**
     * Returns null when the library cannot read or format the input, after printing the stack
     * trace.
     */
    fun convertFullDateToDate(isoTime: String): String? {
        return try {
            DateTimeUtils.formatWithPattern(isoTime, "dd-MM-yyyy")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The input must carry milliseconds, because it is parsed with the ".SSS" pattern. The output
     * is formatted without them, so a time of 10:05:30.500 becomes 09:55:30. Calendar carries the
     * subtraction across midnight, month and year boundaries. Any parse failure returns null.
     */
    fun getDateInMinusTenMin(tokenExpDate: String): String? {
        return try {
            val Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            val DateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
            val formattedDate = DateTime.parse(tokenExpDate)
            val calendar = Calendar.getInstance()
            calendar.time = formattedDate
            calendar.add(Calendar.MINUTE, -10)
            Date.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // True while the given token date is still in the future
    fun compareTokenExpirationDates(tokenDateTime: String): Boolean {
        try {
            val DateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            val LoginTime = DateTime.parse(tokenDateTime)
            // The current time is formatted and re-parsed through the same pattern, so both sides
            // lose their milliseconds. An equal second therefore counts as not in the future, and
            // an unparsable input falls through to false.
            val currentTime = DateTime.parse(DateTime.format(Date()))
            if (currentTime.compareTo(LoginTime) < 0) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * The month is zero-based as in Calendar, so 0 is January. The hour, minute and second come
     * from the current time. Calendar is lenient, so day 31 in a 30-day month rolls over into the
     * next month.
     */
    fun getDateFromIntValues(
        dayOfMonth: Int,
        month: Int,
        year: Int
    ): String {
        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_MONTH] = dayOfMonth
        cal[Calendar.MONTH] = month
        cal[Calendar.YEAR] = year
        val date =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                .format(cal.time)

        return date
    }

    /**
     * Both sides are reduced to "yyyy-MM-dd" strings, so only the calendar day is compared and the
     * time of day is ignored. The month is zero-based.
     */
    fun checkTodayDate(dayOfMonth: Int,
                       month: Int,
                       year: Int): Boolean {
        var todayDate = false
        val cal = Calendar.getInstance()
        val cal1 = Calendar.getInstance()
        cal[Calendar.DAY_OF_MONTH] = dayOfMonth
        cal[Calendar.MONTH] = month
        cal[Calendar.YEAR] = year
        val date =
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(cal.time)
        val TodayDate =
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(cal1.time)
        if (date == TodayDate) {
            todayDate = true
        }
        return todayDate
    }

    /**
     * Gives the current local time with no milliseconds and no zone.
     */
    fun getTodayDate():String{
        val cal = Calendar.getInstance()
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            .format(cal.time)
    }

    /**
     * parse(String) ignores trailing text such as milliseconds. Input that does not start with the
     * pattern throws a ParseException, because nothing here catches it.
     */
    fun DisplayDate(date:String):String{
       val createdDate= SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date)
        return SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(createdDate)
    }

    /**
     * Adds one day and keeps the current time of day.
     */
    fun getTomorrowDate():String{
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, 1);
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            .format(cal.time)
    }

    /**
     * The hour is the 24-hour HOUR_OF_DAY value. The seconds still come from the current time, and
     * the month is zero-based.
     */
    fun getDateFromIntValues(
        dayOfMonth: Int,
        month: Int,
        year: Int,
        hour: Int,
        min: Int
    ): String {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = hour
        cal[Calendar.MINUTE] = min
        cal[Calendar.DAY_OF_MONTH] = dayOfMonth
        cal[Calendar.MONTH] = month
        cal[Calendar.YEAR] = year
        val date =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                .format(cal.time)

        return date
    }

    fun getDayIndexFromDate(date:String):Int{
        val createdDate= SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date)
       // The day name is always produced in English, so the match does not depend on the device
       // locale. Sunday maps to 0 and Saturday to 6, which is Calendar.DAY_OF_WEEK minus one. The
       // else branch exists because a when expression must be exhaustive.
       val day= SimpleDateFormat("EEEE", Locale.ENGLISH).format(createdDate)
       return when(day){
            "Sunday" -> 0
            "Monday" -> 1
            "Tuesday" -> 2
            "Wednesday" -> 3
            "Thursday" -> 4
            "Friday" -> 5
            "Saturday" -> 6
            else -> 0
       }
    }

    fun getDate(dateString: String): String {
        // For today the weekday is replaced by a "Today, " prefix. Other days get the full weekday
        // name.
        return if (DateTimeUtils.isToday(dateString))
            "Today, " + DateTimeUtils.formatWithPattern(
                dateString,
                "MMMM dd, yyyy"
            )
        else

            DateTimeUtils.formatWithPattern(
                dateString,
                "EEEE, MMMM dd, yyyy"
            )
    }

    fun getDaysFromDate(isoTime: String): Long? {
        return try {
            // This formatter has no explicit locale, so it uses the default locale that
            // LocaleManager.setLocale changes.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(isoTime)
            val c = Calendar.getInstance().timeInMillis
            val diffInMs = c - date.time
            // toDays truncates toward zero, so 36 hours in the past gives 1. A future date gives 0
            // or a negative count.
            TimeUnit.MILLISECONDS.toDays(diffInMs)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
