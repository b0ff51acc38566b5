/*
 * Supplies a color as an Int through a read-only property.
 */
package com.fenteza.biorhythms.domain.manager

interface RandomColorGenerator {

    val color: Int
}
