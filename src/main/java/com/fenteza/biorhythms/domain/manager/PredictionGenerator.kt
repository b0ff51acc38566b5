/*
 * Pairs a header string with generate(), which returns text directly.
 */
package com.fenteza.biorhythms.domain.manager

interface PredictionGenerator {

    val header: String

    fun generate(): String
}
