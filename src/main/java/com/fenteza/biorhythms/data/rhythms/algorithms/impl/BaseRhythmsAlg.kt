/*
 * Computes sine-based biorhythm values from the mutable daysLived, which must be set before
 * calculate or getPoints. Both sample through getPeriod, chosen per algorithm, and calcRhythm,
 * which gives values from -1 to 1.
 */
package com.fenteza.biorhythms.data.rhythms.algorithms.impl

import android.graphics.PointF

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.RhythmItem
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg
import com.fenteza.biorhythms.domain.tools.Constants

import kotlin.math.PI
import kotlin.math.sin

open class BaseRhythmsAlg(
    override var daysLived: Long = 0,
    override val algorithm: BiorithmAlgorithm = BiorithmAlgorithm.STANDARD
) : RhythmsAlg {

    /**
     * Read on each call, so a subclass override of algorithm takes effect.
     */
    protected val precise: Boolean
        get() = algorithm == BiorithmAlgorithm.ALTERNATIVE_PRECISE

    protected fun getPeriod(type: RhythmType): Float {
        var period = type.period
        // Non-precise modes swap intuitive for Constants.INTUITIVE_PERIOD_STD and truncate the
        // others, so 28.4 would become 28.
        if (!precise) {
            period =
                if (type == RhythmType.INTUITIVE) Constants.INTUITIVE_PERIOD_STD else period.toInt()
                    .toFloat()
        }
        return period
    }

    protected open fun calcRhythm(daysLived: Float, period: Float): Float =
        sin(2 * PI / period * daysLived).toFloat()

    override fun calculate(type: RhythmType): RhythmItem {
        val item = RhythmItem(type)

        val period = getPeriod(type)

        // Today is sampled at midday (+0.5) while the neighbours fall on whole days.
        val yesterday = calcRhythm(daysLived - 1f, period)
        val today = calcRhythm(daysLived + 0.5f, period)
        val tomorrow = calcRhythm(daysLived + 1f, period)

        item.value = today
        // Whole days into the current cycle, e.g. 100 days with period 23 gives 8.
        item.cycleDay = (daysLived % period).toInt()

        // Two-decimal rounding lets near-zero values count as zero when detecting a crossing.
        val yesterdayRounded = Math.round(yesterday * 100f) / 100f
        val todayRounded = Math.round(today * 100f) / 100f
        val tomorrowRounded = Math.round(tomorrow * 100f) / 100f
        //Crossing day with zero
        item.isCritical =
            if ((yesterdayRounded < 0 && todayRounded <= 0 && tomorrowRounded > 0)) true
            else yesterdayRounded > 0 && todayRounded >= 0 && tomorrowRounded < 0
        // A rising curve gives true and a falling one false; NaN fails every comparison, so the
        // else branch keeps the old flag.
        item.periodFlow = when {
            yesterday > today -> false
            yesterday < today -> true
            yesterday == today -> today > 1f
            else -> item.periodFlow
        }
        // Maps -1..1 to 0..100, e.g. 0.4 gives 70; periodState is true only above 50.
        item.percent = 50f * (item.value + 1f)
        item.periodState = (item.percent > 50f)

        return item
    }

    override fun getPoints(
        type: RhythmType,
        numDays: Long,
        resolution: Int
    ): List<PointF> {
        val result = mutableListOf<PointF>()
        var start = 0
        val increment = 1f / resolution
        val period = getPeriod(type)
        // Indices run on from 0 to numDays*resolution-1, e.g. resolution 4 over two days gives x
        // 0..7.
        for (i in 1 until numDays + 1) {
            val end = (i * resolution).toInt()
            result.addAll(calcIntermediatePoints(start, end, increment, period))
            start = end
        }
        return result
    }

    private fun calcIntermediatePoints(
        startX: Int, endX: Int, increment: Float, curPeriod: Float
    ): List<PointF> {
        val result = mutableListOf<PointF>()
        for (i in startX until endX) {
            val point = PointF()
            point.x = i.toFloat()
            // x stays an index; increment turns it into a day offset from daysLived.
            point.y = calcRhythm(daysLived + point.x * increment, curPeriod)
            result.add(point)
        }
        return result
    }
}
