/*
 * Holds one user's profile as serializable, cloneable state: name, birth and start dates, rhythm
 * visibility flags and calculation options. Dates are kept as separate day, month and year ints
 * and turned into Calendars through RhythmsTools. The birth Calendar is cached, and equality rests
 * on the name and birth date alone.
 */
package com.fenteza.biorhythms.data.dto

import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.tools.UserStringUtil
import timber.log.Timber
import java.io.Serializable
import java.util.Calendar

class UserInfoHolder constructor() : Serializable, Cloneable {

    private var _birthDate: Calendar? = null

    var userName: String? = null

    var startDay: Int = 0
    var startMonth: Int = 0
    var startYear: Int = 0

    var birthDay: Int = 0
    var birthMonth: Int = 0
    var birthYear: Int = 0

    var offsetDay = 7

    var showPhysical: Boolean = false
    var showEmotional: Boolean = false
    var showIntellectual: Boolean = false
    var showIntuitive: Boolean = false

    var isDefault = false

    var usePrecisionCalc = false

    fun getFilteredUserName(): String? {
        return UserStringUtil.filterUserName(userName)
    }

    val birthDate: Calendar
        get() {
            if (_birthDate == null) {
                _birthDate = RhythmsTools.getDateCalendar(birthDay, birthMonth, birthYear)
            }
            return _birthDate!!
        }

    fun setStartDate(day: Int, month: Int, year: Int) {
        startDay = day
        startMonth = month
        startYear = year
    }

    fun setStartDate(calendar: Calendar) {
        // The month comes from Calendar.MONTH and is stored zero-based, so January is kept as 0.
        setStartDate(
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.YEAR)
        )
    }

    fun setBirthDate(day: Int, month: Int, year: Int) {
        birthDay = day
        birthMonth = month
        birthYear = year
        // Clearing the cache makes the next birthDate read rebuild the Calendar; assigning the
        // birth fields directly skips this and keeps the old Calendar.
        _birthDate = null
    }

    fun setBirthDate(calendar: Calendar?) {
        calendar ?: return
        setBirthDate(
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.YEAR)
        )
    }

    /**
     * With changeDays false the offset is ignored and the plain start date is returned.
     */
    fun getStartDate(offset: Int = 0, changeDays: Boolean = false): Calendar {
        return if (changeDays) RhythmsTools.changeDateCalendar(
            startDay, startMonth, startYear,
            offset
        ) else RhythmsTools.getDateCalendar(startDay, startMonth, startYear)
    }

    public override fun clone(): UserInfoHolder {
        return try {
            // super.clone copies fields shallowly, so the clone shares the cached birth Calendar
            // with this instance until either calls setBirthDate.
            super.clone() as UserInfoHolder
        } catch (e: Throwable) {
            Timber.e(e)
            UserInfoHolder()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false
        // Start date, flags and offset play no part; a null userName makes the result false.
        if (userName == null) return false

        val otherUserInfoHolder = other as UserInfoHolder
        return ((userName == otherUserInfoHolder.userName
                && birthDay == otherUserInfoHolder.birthDay
                && birthMonth == otherUserInfoHolder.birthMonth
                && birthYear == otherUserInfoHolder.birthYear))
    }

    override fun hashCode(): Int {
        var hash = 0
        if (userName != null) {
            // Values are OR-ed, so birthDay 5 (101) and birthMonth 2 (010) contribute 7 (111);
            // with a null name the hash stays 0.
            hash = hash or if (userName != null) userName.hashCode() else 0
            hash = hash or birthDay
            hash = hash or birthMonth
            hash = hash or birthYear
        }

        return hash
    }
}
