/*
 * Base calculation with ALTERNATIVE: whole-day periods, the standard intuitive period, unrounded
 * sine.
 */
package com.fenteza.biorhythms.data.rhythms.algorithms.impl

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm

class AltRhythmsAlg(
    override val algorithm: BiorithmAlgorithm = BiorithmAlgorithm.ALTERNATIVE
) : BaseRhythmsAlg()
