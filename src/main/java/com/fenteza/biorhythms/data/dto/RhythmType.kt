/*
 * Lists four rhythm kinds, each carrying its cycle period as a Float taken from Constants.
 */
package com.fenteza.biorhythms.data.dto

import com.fenteza.biorhythms.domain.tools.Constants

enum class RhythmType constructor(val period: Float) {
    PHYSICAL(Constants.PHYSICAL_PERIOD),
    EMOTIONAL(Constants.EMOTIONAL_PERIOD),
    INTELLECTUAL(Constants.INTELLECTUAL_PERIOD),
    INTUITIVE(Constants.INTUITIVE_PERIOD)
}
