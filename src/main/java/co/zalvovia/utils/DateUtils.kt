/*
 * Parses ISO-8601 or pattern-based date strings into Joda DateTime values, then turns them into
 * strings, calendars, relative "ago" labels and elapsed-time labels. Every String-taking helper
 * calls the one-argument getDateTimeObject, so its two ISO attempts decide which input is
 * accepted. A string matching neither attempt throws IllegalArgumentException back to the caller.
 * The DateTime overloads skip parsing and work on the given instance. Nothing is stored, and
 * relative results depend on the clock at call time through now().
 */
package co.zalvovia.utils

import java.util.Calendar

import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

object DateUtils {

    // TRANSFORM DATE TO DATE TIME
    fun getDateTimeObject(dateTime: String, stringFormat: String = "yyyy-MM-dd"): DateTime = try {
        // Tries ISO without millis, then ISO with millis, then the given pattern. Kotlin picks the
        // one-argument overload below whenever stringFormat is omitted, so this pattern fallback
        // is reached only when a pattern is passed explicitly. Input matching none of the three
        // throws IllegalArgumentException from the pattern parser.
        ISODateTimeFormat.dateTimeNoMillis().parseDateTime(dateTime)
    } catch (exception: IllegalArgumentException) {
        try {
           ISODateTimeFormat.dateTime().parseDateTime(dateTime)
        } catch (exception: IllegalArgumentException) {
            DateTimeFormat.forPattern(stringFormat).parseDateTime(dateTime)
        }
    }

    fun getDateTimeObject(dateTime: String): DateTime = try {
        // Same ISO chain without the pattern step; only the second attempt's exception escapes.
        // Both ISO parsers return the instant converted to the default time zone, which is what
        // later toString calls print.
        ISODateTimeFormat.dateTimeNoMillis().parseDateTime(dateTime)
    } catch (exception: IllegalArgumentException) {
         ISODateTimeFormat.dateTime().parseDateTime(dateTime)
    }
    
    fun getDateTimeObject(millis: Long): DateTime = DateTime(millis)
    
    // TRANSFORM TO LOCAL TIME
    fun dateToLocal(dateTimeISO: String): String = getDateTimeObject(dateTimeISO).toString()
    
    // TRANSFORM TO CALENDAR
    fun getCalendarFromString(dateTimeISO: String): Calendar = getDateTimeObject(dateTimeISO).toGregorianCalendar()

    // TRANSFORM TO STRING
    fun getIsoFromDateTime(dateTime: DateTime): String = dateTime.toString()

    // FORMAT DATE TIME WITH PATTERN
    fun convertIsoToSimpleDate(dateTimeISO: String, outputFormat: String): String = getDateTimeObject(dateTimeISO).toString(outputFormat)
    
    // FORMAT DATE TIME WITH PATTERN
    fun convertIsoToSimpleDate(dateTimeISO: DateTime, outputFormat: String): String  = dateTimeISO.toString(outputFormat)

    // FORMAT DATETIME AS TIMESTAMP
    fun formatTimeStamp(dateTimeISO: String, live: Boolean = false): String {

        // now() is taken before parsing. A future timestamp gives a Period with negative fields,
        // which skips every unit branch and ends in the seconds or "just now" case.
        val currentDateTime = now()
        val dateTime = getDateTimeObject(dateTimeISO)
        val period = Period(dateTime.millis, currentDateTime.millis)

        GenericUtils.log(period)
        GenericUtils.log(period.days)
        GenericUtils.log(period.weeks)

        // The Period uses the standard type, so weeks are split out and days stay below 7. Only
        // the largest nonzero unit is reported: 10 days apart is 1 week and 3 days, giving "1 week
        // ago". Under a minute, live shows "45 seconds ago", otherwise "just now".
        return if (period.years > 0) "${period.years} ${if (period.years == 1) "year" else "years" } ago"
        else if (period.months > 0) "${period.months} ${if (period.months == 1) "month" else "months" } ago"
        else if (period.weeks > 0) "${period.weeks} ${if (period.weeks == 1) "week" else "weeks" } ago"
        else if (period.days > 0) "${period.days} ${if (period.days == 1) "day" else "days" } ago"
        else if (period.hours > 0) "${period.hours} ${if (period.hours == 1) "hour" else "hours" } ago"
        else if (period.minutes > 0) "${period.minutes} ${if (period.minutes == 1) "minute" else "minutes" } ago"
        else if (live) "${period.seconds} ${if (period.seconds == 1) "second" else "seconds" } ago"
        else "just now"

    }

    // CHECK IF DATE TIME IS IN PAST OR FUTURE
    fun isInFuture(dateTimeISO: String): Boolean = if (dateTimeISO.isBlank()) false else getDateTimeObject(dateTimeISO).isAfterNow
    fun isInFuture(dateTime: DateTime): Boolean = dateTime.isAfterNow

    /**
     * Unlike isInFuture(String), there is no blank check, so an empty string reaches the parser
     * and throws IllegalArgumentException.
     */
    fun isInPast(dateTimeISO: String): Boolean = getDateTimeObject(dateTime = dateTimeISO).isBeforeNow
    fun isInPast(dateTime: DateTime): Boolean = dateTime.isBeforeNow

    // GET CURRENT DATE TIME
    fun now(): DateTime = DateTime.now()

    // DIFFERENCE TIME BETWEEN DATES
    fun getDifferenceTimestampWithDays(dateTime1: DateTime, dateTime2: DateTime): String {

        // Absolute difference in whole seconds, so argument order does not matter; leftover millis
        // are dropped.
        val seconds       = if (dateTime1.isAfter(dateTime2)) (dateTime1.millis - dateTime2.millis) / 1000 else (dateTime2.millis - dateTime1.millis) / 1000
        val differenceDay = ((seconds).toInt()/(3600 * 24))
        val secondsMinusDays = differenceDay * 3600 * 24
        // Example: 90061 s gives 1 day (86400 s), leaving 3661 s for 1 hour, leaving 61 s for 1
        // minute.
        val differenceHour = ((seconds - secondsMinusDays).toInt()/(3600))
        val differenceMinutes = ((seconds - 3600 * differenceHour - secondsMinusDays) / 60).toInt()
        var timeReadable = ""
        if (differenceDay > 0) {
            timeReadable = if (differenceDay < 10) "${timeReadable}0${differenceDay}d " else "$timeReadable${differenceDay}d "
        }
        // Hours are always printed, zero-padded to two digits.
        timeReadable = if (differenceHour < 10) "${timeReadable}0${differenceHour}h " else "$timeReadable${differenceHour}h "
        // Minutes are only shown when the difference is below one day
        if (!timeReadable.contains(other = "d")) {
            // The check relies on "d" appearing only when a day part was added. So 90061 s gives
            // "01d 01h", 3720 s gives "01h 02m", and 0 s gives "00h 00m".
            timeReadable = if (differenceMinutes < 10) "${timeReadable}0${differenceMinutes}m" else "$timeReadable${differenceMinutes}m "
        }
        // trim drops the trailing space left by the day, hour and two-digit minute pieces.
        return timeReadable.trim()
        
    }

    
    // DIFFERENCE TIME BETWEEN DATES
    fun getDifferenceTimestamp(dateTime1: DateTime, dateTime2: DateTime): String {

        // Absolute whole seconds again, so argument order does not matter.
        val seconds = if (dateTime1.isAfter(dateTime2)) (dateTime1.millis - dateTime2.millis) / 1000 else (dateTime2.millis - dateTime1.millis) / 1000
        // Hours are not wrapped at 24, and only minutes are padded. 90061 s prints "25:01h", while
        // 3720 s prints "1:02h".
        val differenceHour = ((seconds).toInt()/(3600))
        val differenceMinutes = ((seconds - 3600 * differenceHour) / 60).toInt()
        var timeReadable = "${differenceHour}:${if (differenceMinutes < 10) "0${differenceMinutes}" else differenceMinutes}h"
        return timeReadable.trim()

    }

}
