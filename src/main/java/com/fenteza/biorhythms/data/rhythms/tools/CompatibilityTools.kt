/*
 * Scores how well two dates line up within a repeating cycle of a given length, on a 0–100 scale.
 * compatibility counts the days between the dates with RhythmsTools, takes where that count falls
 * inside one period as a whole percent, and looks that percent up in arrayK. getCompatibilityK_old
 * maps the same percent to a score through a hand-written table instead.
 */
package com.fenteza.biorhythms.data.rhythms.tools

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import java.util.Calendar
import kotlin.math.floor
import kotlin.math.roundToInt

object CompatibilityTools {

//    new method
    fun getCompatibilityK(phasePercent: Float) = arrayK[phasePercent.roundToInt()]

    /**
     * Example: 30 days apart with period 23 gives delta 1.304, fractional part 0.304 and
     * phasePercent 30, which is the index passed to arrayK.
     */
    fun compatibility(alg: BiorithmAlgorithm, c1: Calendar?, c2: Calendar?, period:Float): Float {
        // abs = true makes the day count non-negative whatever order c1 and c2 come in, so delta
        // is never negative and the fractional part stays in [0, 1).
        val daysApart = RhythmsTools.getDaysLived(alg, c1, c2, true).toDouble()
        val delta = daysApart / period

        // fractional part of the period phase difference
        val dif = delta - floor(delta)

        // Flooring keeps the percent in 0–99, so the value 100 never comes from this path.
        val phasePercent = floor(dif*100.0).toFloat()
        return getCompatibilityK(phasePercent)
    }

//    old method
    fun getCompatibilityK_old(phasePercent:Float):Float{
        // The Float is truncated, not rounded, before matching; percents near 0 and 100 score
        // highest, percents near 50 score lowest, and anything outside 0–100 scores 0.
        return when(phasePercent.toInt()){
            0, 1, 2, 96, 97, 98, 99, 100 -> 100f
            3 -> 99f
            4, 5, 95 -> 98f
            6, 94, 93 -> 96f
            7, 8, 92 -> 95f
            9, 10, 90, 91 -> 92f
            11, 88, 89 -> 88f
            12, 87 -> 85f
            13, 86 -> 83f
            14, 85 -> 80f
            15, 16, 17, 84 -> 78f
            18, 19, 20, 81, 82, 83 -> 70f
            21, 80, 79, 78 -> 60f
            22, 23, 24, 77 -> 57f
            25, 26, 76, 75 -> 50f
            27, 72 -> 43f
            28, 71 -> 40f
            29, 30, 70 -> 36f
            31, 32, 69, 68 -> 30f
            33, 66, 67 -> 25f
            34, 35, 65 -> 22f
            36, 64, 63 -> 17f
            37, 38, 39, 62 -> 15f
            40, 41, 42, 61, 60, 59  -> 8f
            43, 58, 57, 56 -> 4f
            44, 55 -> 3f
            45, 54 -> 2f
            46, 47, 53 -> 1f
            48, 49, 52, 51 -> 0.5f
            73, 74 -> 48f
            else -> 0f
        }
    }

}
