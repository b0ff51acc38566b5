/*
 * Stores ad-related flags in the private "settings" preferences file that getSharedPreferences
 * supplies to the PreferencesUtil helpers: a one-time first-run marker, a rate counter and a
 * rate-prompt switch.
 */
package com.fenteza.biorhythms.presentation.settings

import android.content.Context
import android.content.SharedPreferences

import com.fenteza.biorhythms.domain.settings.AdsPreferences
import com.fenteza.biorhythms.presentation.tools.PreferencesUtil

private const val AD_SETTINGS_PREFS_NAME = "settings"

/**
 * The implementation of using ads preferences data
 */
class AdsPreferencesImpl(val context: Context) : PreferencesUtil(), AdsPreferences {
    /**
     * Reading this property consumes the flag. The first read returns true and writes false, so
     * every later read returns false, and an extra read (for example in logging) uses up the
     * first-run signal.
     */
    override val isFirstRun: Boolean get() {
        val firstRun = getBooleanValue("first_run", true)

        if (firstRun)
        {
            setFirstRun(false)
        }

        return firstRun
    }
    private fun setFirstRun(value: Boolean) {
        setBooleanValue("first_run", value)
    }

    override var rateCount: Long get() {
        return getLongValue("rate_count", 0)
    }
    set(rateCount) {
        setLongValue("rate_count", rateCount)
    }

    override var isRateEnabled: Boolean get() {
        return getBooleanValue("rate_enabled", true)
    }

    set(value) {
        setBooleanValue("rate_enabled", value)
    }

    override fun getSharedPreferences(): SharedPreferences
        = context.getSharedPreferences(AD_SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
}
