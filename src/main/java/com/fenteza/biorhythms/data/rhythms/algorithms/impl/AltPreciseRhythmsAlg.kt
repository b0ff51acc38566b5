/*
 * Base calculation with ALTERNATIVE_PRECISE, so the base keeps each rhythm's fractional period.
 */
package com.fenteza.biorhythms.data.rhythms.algorithms.impl

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm

class AltPreciseRhythmsAlg(
    override val algorithm: BiorithmAlgorithm = BiorithmAlgorithm.ALTERNATIVE_PRECISE
) : BaseRhythmsAlg()
