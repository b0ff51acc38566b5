/*
 * Mutable holder for one rhythm's value, percent and cycle day, plus three state flags.
 */
package com.fenteza.biorhythms.data.dto

data class RhythmItem constructor(
    var type: RhythmType,
    var value: Float = 0f,
    var percent: Float = 0f,
    var cycleDay: Int = 0,

    var isCritical: Boolean = false,
    var periodState: Boolean = false,
    var periodFlow: Boolean = false
)
