/*
 * Holds the currently selected user and computes biorhythm results for that user, using the
 * algorithm type chosen in the app settings. calcRhythmsValues rebuilds the birth and calculation
 * dates, age, days lived, the per-type result map and the averaged overall percentage.
 * calcGraphValues fills a 15-day list of averaged bar values and one point list per rhythm type.
 * Both methods are synchronized and return without changing anything while selectedUser is null,
 * so a user must be set before either call has an effect.
 */
package com.fenteza.biorhythms.presentation.manager

import android.graphics.PointF

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.RhythmItem
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences

import java.util.Calendar

import timber.log.Timber

class RhythmsDataManagerImpl(
        private val appSettings: AppSettingsPreferences,
) : RhythmsDataManager {

    override var selectedUser: UserInfoHolder? = null
    override var birthDate: Calendar? = null
    override var calcDate: Calendar? = null
    /**
     * Age, daysLived and overallPrcnt hold the results of the last calcRhythmsValues run and stay
     * at zero until it runs with a user selected.
     */
    override var age: Float = 0F
    override var daysLived: Long = 0
    override var overallPrcnt: Float = 0F
    /**
     * Each calcRhythmsValues run overwrites the four rhythm types here; getRhythm returns null for
     * any type until the first run.
     */
    private val rhythms = mutableMapOf<RhythmType, RhythmItem>()

    /**
     * barValues is created once and then cleared and refilled in place, so any holder of that list
     * sees the new content; the four per-rhythm lists are replaced with new references on each
     * graph calculation.
     */
    override var barValues: List<PointF>? = null
    override var physicalValues: List<PointF>? = null
    override var emotionalValues: List<PointF>? = null
    override var intellectualValues: List<PointF>? = null
    override var intuitiveValues: List<PointF>? = null

    override fun getRhythm(type: RhythmType): RhythmItem? = rhythms[type]

    override val userName: String get() {
        return selectedUser?.getFilteredUserName() ?: ""
    }

    override val isDefaultUser: Boolean get() {
        return selectedUser?.isDefault ?: false
    }

    override val isSelectedUser get() = selectedUser != null

    fun getAlgorithm(): BiorithmAlgorithm = appSettings.algorithmType

    /**
     * The algorithm type is read from the settings on every access, so a changed setting applies
     * to the next calculation.
     */
    override val rhythmsAlg: RhythmsAlg get() {
        return RhythmsTools.getRhythmsAlg(getAlgorithm())
    }

    @Synchronized
    override fun calcGraphValues() {
        // The property is copied into a local once, so the null check holds for the rest of the
        // calculation.
        val selectedUser = selectedUser ?: return

        // The graph starts from the user's start date without applying offsetDay, while
        // calcRhythmsValues shifts its date by that offset.
        val calcDay = selectedUser.startDay
        val calcMonth = selectedUser.startMonth
        val calcYear = selectedUser.startYear

        val birthDay = selectedUser.birthDay
        val birthMonth = selectedUser.birthMonth
        val birthYear = selectedUser.birthYear

        val startDate = RhythmsTools.getDateCalendar(calcDay, calcMonth, calcYear)
        birthDate = RhythmsTools.getDateCalendar(birthDay, birthMonth, birthYear)

        val from = 0L
        val graphDays = 15L

        if (barValues == null) {
            barValues = mutableListOf()
        } else {
            (barValues as MutableList<PointF>).clear()
        }
        val daysLived = RhythmsTools.getDaysLived(getAlgorithm(), startDate, birthDate, false)
        val algo = rhythmsAlg
        // Each bar is the average value of the four rhythms for that day
        for (i in from until from + graphDays) {
            val point = PointF(i.toFloat(), 0F)
            algo.daysLived = daysLived + i
            point.y += algo.calculate(RhythmType.PHYSICAL).value
            point.y += algo.calculate(RhythmType.EMOTIONAL).value
            point.y += algo.calculate(RhythmType.INTELLECTUAL).value
            point.y += algo.calculate(RhythmType.INTUITIVE).value
            point.y /= 4
            (barValues as MutableList<PointF>).add(point)
        }
        // This undoes the loop's last shift of daysLived + 14, so the algorithm is back at the
        // start day before the point lists are built.
        algo.daysLived = daysLived

        physicalValues = algo.getPoints(RhythmType.PHYSICAL, graphDays)
        emotionalValues = algo.getPoints(RhythmType.EMOTIONAL, graphDays)
        intellectualValues = algo.getPoints(RhythmType.INTELLECTUAL, graphDays)
        intuitiveValues = algo.getPoints(RhythmType.INTUITIVE, graphDays)
    }

    @Synchronized
    override fun calcRhythmsValues() {
        val selectedUser = selectedUser ?: return


        // Both dates are refreshed first because getAge and getDaysLived take them as input.
        refreshBirthDate()
        refreshCalcDate()
        Timber.d("UserName= ${selectedUser.userName} CalcDate= ${selectedUser.startDay}.${selectedUser.startMonth}.${selectedUser.startYear}")
        val algorithm = getAlgorithm()
        age = RhythmsTools.getAge(birthDate, calcDate, algorithm)
        daysLived = RhythmsTools.getDaysLived(algorithm, calcDate, birthDate, false)
        // The total is reset before the four percentages are summed and averaged; for example, 80,
        // 60, 40 and 20 give 200 / 4 = 50.
        overallPrcnt = 0F
        val algo = rhythmsAlg
        algo.daysLived = daysLived

        algo.calculate(RhythmType.PHYSICAL).let {
            rhythms[RhythmType.PHYSICAL] = it
            overallPrcnt += it.percent
        }
        algo.calculate(RhythmType.EMOTIONAL).let {
            rhythms[RhythmType.EMOTIONAL] = it
            overallPrcnt += it.percent
        }
        algo.calculate(RhythmType.INTELLECTUAL).let {
            rhythms[RhythmType.INTELLECTUAL] = it
            overallPrcnt += it.percent
        }
        algo.calculate(RhythmType.INTUITIVE).let {
            rhythms[RhythmType.INTUITIVE] = it
            overallPrcnt += it.percent
        }
        overallPrcnt /= 4
    }

    private fun refreshCalcDate(): Calendar? {
        val selectedUser = selectedUser ?: return null
        val calcDay = selectedUser.startDay
        val calcMonth = selectedUser.startMonth
        val calcYear = selectedUser.startYear

        // offsetDay shifts the calculation date away from the stored start date.
        val offset = selectedUser.offsetDay
        calcDate = RhythmsTools.changeDateCalendar(calcDay, calcMonth, calcYear, offset)
        return calcDate
    }

    private fun refreshBirthDate(): Calendar? {
        val selectedUser = selectedUser ?: return null
        val birthDay = selectedUser.birthDay
        val birthMonth = selectedUser.birthMonth
        val birthYear = selectedUser.birthYear

        birthDate = RhythmsTools.getDateCalendar(birthDay, birthMonth, birthYear)
        return birthDate
    }

}
