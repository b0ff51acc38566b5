/*
 * Sets the contract for biorhythm calculators: daysLived is set first, then calculate gives one
 * rhythm's state for that day and getPoints samples its curve for plotting.
 */
package com.fenteza.biorhythms.data.rhythms.algorithms

import android.graphics.PointF

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.RhythmItem
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.domain.tools.Constants

interface RhythmsAlg {
    var daysLived: Long
    val algorithm: BiorithmAlgorithm
    fun calculate(type: RhythmType): RhythmItem
    fun getPoints(
        type: RhythmType, numDays: Long,
        resolution: Int = Constants.RESOLUTION
    ): List<PointF>
}
