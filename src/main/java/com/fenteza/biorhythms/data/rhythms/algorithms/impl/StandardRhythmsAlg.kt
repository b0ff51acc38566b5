/*
 * Base calculation with the sine argument computed as 2π·daysLived/period and then passed through
 * RhythmsTools.rhythmRound.
 */
package com.fenteza.biorhythms.data.rhythms.algorithms.impl

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools

import kotlin.math.PI
import kotlin.math.sin

open class StandardRhythmsAlg(
    override val algorithm: BiorithmAlgorithm = BiorithmAlgorithm.STANDARD
) : BaseRhythmsAlg() {

    /**
     * calculate and getPoints both sample through calcRhythm, so this override changes both.
     */
    override fun calcRhythm(daysLived: Float, period: Float): Float {
        return RhythmsTools.rhythmRound(sin(2 * PI * daysLived / period).toFloat())
    }
}
