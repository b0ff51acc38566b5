/*
 * Holds four per-rhythm compatibility floats plus an overall one, all defaulting to zero.
 */
package com.fenteza.biorhythms.data.dto

data class UsersCompatData(
    val physical: Float = 0f,
    val emotional: Float = 0f,
    val intellectual: Float = 0f,
    val intuitive: Float = 0f,
    val overall: Float = 0f
)
