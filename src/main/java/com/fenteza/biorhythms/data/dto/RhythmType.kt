package com.fenteza.biorhythms.data.dto

/**
 * The periods are not whole numbers, so they are kept as Float rather than Int.
 */
enum class RhythmType constructor(val period: Float) {
    PHYSICAL(23.688437f),
    EMOTIONAL(28.426125f),
    INTELLECTUAL(33.16381f),
    INTUITIVE(37.9015f)
}
