/*
 * Maps widget kinds to integer ids; findById returns null for a null or unknown id.
 */
package com.fenteza.biorhythms.data.dto

enum class WidgetType(val typeId: Int) {
    MAIN(1),
    SMALL(2);

    companion object {
        fun findById(id: Int?): WidgetType? {
            return WidgetType.values().find { type -> id != null && type.typeId == id }
        }
    }
}
