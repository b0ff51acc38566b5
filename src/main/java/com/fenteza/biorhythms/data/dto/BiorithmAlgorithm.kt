/*
 * Lists the rhythm calculation algorithms with their title strings, and maps stored names back to
 * entries.
 */
package com.fenteza.biorhythms.data.dto

import androidx.annotation.StringRes
import com.fenteza.biorhythms.R

enum class BiorithmAlgorithm constructor(
    @StringRes val titleRs: Int = 0
) {
    STANDARD(R.string.bio_algorithm_standard_title),
    ALTERNATIVE(R.string.bio_algorithm_alternate_title),
    ALTERNATIVE_PRECISE(R.string.bio_algorithm_alternate_precise_title)
    ;

    companion object {

        /**
         * Matches the exact, case-sensitive enum name by linear scan; null, empty or unknown input
         * returns null rather than a default, unlike the theme lookup.
         */
        fun fromString(name: String?): BiorithmAlgorithm? {
            if (name.isNullOrEmpty()) {
                return null
            }

            var result: BiorithmAlgorithm? = null
            for (item in values()) {
                if (item.name == name) {
                    result = item
                    break
                }
            }
            return result
        }

        fun getList(): List<BiorithmAlgorithm> {
            return values().toList()
        }
    }
}
