/*
 * Enumerates the light, dark and system night-mode choices with their labels, and converts stored
 * names back to entries.
 */
package com.fenteza.biorhythms.data.dto

import androidx.annotation.StringRes
import com.fenteza.biorhythms.R

enum class NightModeType constructor(
    @param:StringRes val nameRes: Int
) {
    LIGHT( R.string.night_mode_light_str),
    DARK( R.string.night_mode_dark_str),
    SYSTEM( R.string.night_mode_system_str)
    ;

    companion object {
        /**
         * Case-sensitive exact match on the enum name; returns null for null, empty or
         * unrecognised names, leaving any default to the caller.
         */
        fun fromString(name: String?): NightModeType? {
            if (name.isNullOrEmpty()) {
                return null
            }

            var result: NightModeType? = null
            for (item in values()) {
                if (item.name == name) {
                    result = item
                    break
                }
            }
            return result
        }

        fun getList(): List<NightModeType> {
            return values().toList()
        }
    }

}
