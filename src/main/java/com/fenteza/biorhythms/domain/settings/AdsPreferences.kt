/*
 * isFirstRun is read-only, while rateCount and isRateEnabled can be written back.
 */
package com.fenteza.biorhythms.domain.settings

interface AdsPreferences {

    val isFirstRun: Boolean

    var rateCount: Long

    var isRateEnabled: Boolean
}
