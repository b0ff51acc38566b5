/*
 * Shared date and number helpers for the rhythm code. Number formats are built on demand and
 * cached by pattern. Day counts between calendars are taken either from calendar dates or from the
 * raw millisecond gap, depending on the chosen algorithm. Those counts feed the current-days-lived
 * and fractional-age calculations.
 */
package com.fenteza.biorhythms.data.rhythms.tools

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg
import com.fenteza.biorhythms.data.rhythms.algorithms.impl.AltPreciseRhythmsAlg
import com.fenteza.biorhythms.data.rhythms.algorithms.impl.AltRhythmsAlg
import com.fenteza.biorhythms.data.rhythms.algorithms.impl.StandardRhythmsAlg
import com.fenteza.biorhythms.domain.tools.Constants
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone
import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import org.joda.time.Days
import org.joda.time.LocalDate

object RhythmsTools {

    private const val DOT_SYM = '.'
    private const val TIME_ZONE_UTC = "UTC"
    /**
     * Cache keyed only by the pattern string, so the first call decides whether a pattern becomes
     * a date or a decimal format, and later calls get that cached object whatever isDateFmt they
     * pass.
     */
    private val formatsMap: MutableMap<String, Format> = LinkedHashMap()

    /**
     * The cast succeeds only while these patterns are never first requested with isDateFmt = true.
     */
    fun getRhythmsDecimalFormat() = getFormat("#0.00") as DecimalFormat
    fun getRhythmsValueDecimalFormat() = getFormat("#0.0000") as DecimalFormat

    fun getFormat(formatStr: String, isDateFmt: Boolean = false): Format {
        if (formatsMap.containsKey(formatStr)) {
            return formatsMap[formatStr]!!
        }
        val format:Format = if (isDateFmt) {SimpleDateFormat(formatStr)}
        else {DecimalFormat(formatStr)}

        // The decimal separator is forced to '.' whatever the device locale is, so "#0.00" renders
        // 1.5 as "1.50".
        if (format is DecimalFormat) {
            val symbols = DecimalFormatSymbols()
            symbols.decimalSeparator = DOT_SYM
            (format).decimalFormatSymbols = symbols
        }

        formatsMap[formatStr] = format
        return format
    }

    fun rhythmRound(rhythm: Float): Float{
        // Rounds to four decimal places: 0.123456 becomes 1234.56, then 1235, then 0.1235.
        val roundRate = 10f.pow(4)
        return ((rhythm*roundRate).roundToInt() / roundRate)
    }

    /**
     * A new algorithm instance is returned on every call.
     */
    fun getRhythmsAlg(alg: BiorithmAlgorithm): RhythmsAlg {
        return when(alg){
            BiorithmAlgorithm.ALTERNATIVE -> AltRhythmsAlg()
            BiorithmAlgorithm.ALTERNATIVE_PRECISE -> AltPreciseRhythmsAlg()
            else -> StandardRhythmsAlg()
        }
    }

    fun getDaysLived(alg:BiorithmAlgorithm, clStartDate: Calendar?, clEndDate: Calendar?, abs: Boolean): Long {
        // The two alternative variants count whole calendar days; STANDARD divides the millisecond
        // gap by the length of a day.
        return when (alg){
            BiorithmAlgorithm.ALTERNATIVE -> getDaysLivedByDates(clStartDate, clEndDate, abs)
            BiorithmAlgorithm.ALTERNATIVE_PRECISE -> getDaysLivedByDates(clStartDate, clEndDate, abs)
            BiorithmAlgorithm.STANDARD -> getDaysLivedByMillis(clStartDate, clEndDate, abs)
        }
    }

    /**
     * A null on either side yields 0. The sign is start minus end, so a start of 10 March and an
     * end of 1 March give 9.
     */
    private fun getDaysLivedByDates(clStartDate: Calendar?, clEndDate: Calendar?, abs: Boolean): Long {
        if (clStartDate==null) return 0
        if (clEndDate==null) return 0

        val d1 = clStartDate.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH is zero-based while LocalDate needs months 1–12. Rebuilding the dates
        // from their fields also drops the time of day and the zone.
        val m1 = clStartDate.get(Calendar.MONTH) + 1
        val y1 = clStartDate.get(Calendar.YEAR)

        val d2 = clEndDate.get(Calendar.DAY_OF_MONTH)
        val m2 = clEndDate.get(Calendar.MONTH) + 1
        val y2 = clEndDate.get(Calendar.YEAR)

        val date0 = LocalDate(y1, m1, d1)
        val date1 = LocalDate(y2, m2, d2)
        val res = Days.daysBetween(date1, date0).days.toLong()
        return if (abs) res.absoluteValue else res
    }

    private fun getDaysLivedByMillis(clStartDate: Calendar?, clEndDate: Calendar?, abs: Boolean): Long {
        if (clStartDate==null) return 0
        if (clEndDate==null) return 0
        // milliseconds difference divided by the length of one day
        val days = ((clStartDate.timeInMillis - clEndDate.timeInMillis) / Constants.MILLISECONDS_IN_DAY_FLOAT).roundToLong()
        return if (abs) days.absoluteValue else days
    }

    fun getCurrentDaysLived(alg:BiorithmAlgorithm?, birthDate:Calendar?):Long{
        if (alg==null) return 0
        val today = RhythmsTools.getCurrentDateCalendar()
        // Today is passed as the start, so a birth date in the past gives a positive count.
        return getDaysLived(alg, today, birthDate, false)
    }

    fun getDMYCalendar(calendar: Calendar): Calendar {
        val c = Calendar.getInstance()
        // Clearing first zeroes every time field, so the copy holds midnight of the same date in
        // the default zone.
        c.clear()
        val initDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val initMonth = calendar.get(Calendar.MONTH)
        val initYear = calendar.get(Calendar.YEAR)
        c.set(initYear, initMonth, initDayOfMonth)
        return c
    }

    /**
     * Shifts the instant by the default zone's offset at that instant.
     * datePickerCorrectSelectedTime subtracts the same offset, so the two undo each other except
     * near an offset change.
     */
    fun datePickerCorrectInitTime(localInitTime: Long)
            : Long = localInitTime + TimeZone.getDefault().getOffset(localInitTime)

    fun datePickerCorrectSelectedTime(selectedTime: Long)
            : Long = selectedTime - TimeZone.getDefault().getOffset(selectedTime)

    fun getCurrentDateCalendar(inUtc:Boolean=false): Calendar {
        var calendar: Calendar = Calendar.getInstance()
        calendar = RhythmsTools.getDMYCalendar(calendar)
        // Only when inUtc is set is the zone switched to UTC, after the date fields have been set.
        if (inUtc) calendar.timeZone = TimeZone.getTimeZone(TIME_ZONE_UTC)
        return calendar
    }

    fun changeDateCalendar(day: Int, month: Int, year: Int, daysTo:Int):Calendar{
        val  c = getDateCalendar(day, month, year)
        // A negative daysTo moves backwards, and add rolls across month and year ends.
        c.add(Calendar.DAY_OF_MONTH, daysTo);
        return c
    }

    fun getDateCalendar(user: UserInfoHolder): Calendar {
        return getDateCalendar(user.birthDay, user.birthMonth, user.birthYear)
    }

    /**
     * month is zero-based, as in Calendar.MONTH.
     */
    fun getDateCalendar(day: Int, month: Int, year: Int): Calendar {
            val c = Calendar.getInstance()
            c.clear()
            c.set(year, month, day)
            return c
        }

    /**
     * Returns the age in years plus the fraction of the current birthday year already lived. For a
     * birthday on 1 June checked on 1 March 2023, the whole years drop by one, daysAge is 365, and
     * the 92 days still to go leave 273 lived, giving an extra 273 / 365 ≈ 0.748.
     */
    fun getAge(dateOfBirth: Calendar?, currDate: Calendar?, alg:BiorithmAlgorithm): Float {
        if (dateOfBirth==null) return 0f
        if (currDate==null) return 0f

        val d1 = dateOfBirth.get(Calendar.DAY_OF_MONTH)
        val m1 = dateOfBirth.get(Calendar.MONTH)
        val y1 = dateOfBirth.get(Calendar.YEAR)
        val y2 = currDate.get(Calendar.YEAR)
        //current year corr by current date
        var currentAge = (y2-y1).toFloat()
        var daysAge = 0L
        var daysLived = 0L

        val birthdayThisYear = getDateCalendar(d1,m1,y2)
        var next: Calendar = Calendar.getInstance()
        next.clear()

        // Calendar.compareTo returns only -1, 0 or 1. When the two calendars are equal neither
        // branch runs, so the fraction is 0 and a whole age is returned.
        val compareResult = currDate.compareTo(birthdayThisYear)
        when(compareResult) {
            -1 -> {
                //birthday not reached yet this year
                currentAge--
                next = getDateCalendar(d1,m1,y2-1)
                daysAge = getDaysLived(alg, birthdayThisYear, next, true)
                daysLived = getDaysLived(alg, currDate, birthdayThisYear, true)

            }
            1 -> {
                //birthday already passed this year
                next = getDateCalendar(d1,m1,y2+1)
                daysAge = getDaysLived(alg, birthdayThisYear, next, true)
                daysLived = getDaysLived(alg, currDate, birthdayThisYear, true)
            }
        }
        birthdayThisYear.clear()
        next.clear()
        if (compareResult == -1) {
            // Before the birthday, the days remaining until it are turned into the days elapsed
            // since the previous one.
            daysLived = daysAge - daysLived
        }

        var delta = 0f
        // This equals daysLived / daysAge, and the check skips the division when no days have been
        // counted.
        if (daysLived>0) delta = 1f / (daysAge.toFloat() / daysLived.toFloat())

        return currentAge + delta
    }
}
