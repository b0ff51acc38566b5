/*
 * Keeps app-wide settings in the private "app_settings" preferences file: theme, refresh flags,
 * selected user name, algorithm and night mode. Enum settings are written by their name and read
 * back through each enum's fromString. Each has a fixed fallback when nothing usable is stored, so
 * readers always get a non-null theme, algorithm and night mode.
 */
package com.fenteza.biorhythms.presentation.settings

import android.content.Context
import android.content.SharedPreferences

import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.NightModeType
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.presentation.tools.PreferencesUtil

const val APP_SETTINGS_PREF_NAME = "app_settings"

/**
 * The implementation of using application settings data
 */
class AppSettingsPreferencesImpl(val context: Context) : PreferencesUtil(), AppSettingsPreferences {

    override fun saveSelectedTheme(theme: BiorhythmsTheme?) {
        // A null theme leaves the stored value untouched.
        if (theme == null) return
        setStringValue("Settings.currentTheme", theme.name)
    }
    override fun readSelectedTheme(): BiorhythmsTheme
    {
        var readThemeName = getStringValue("Settings.currentTheme", null)
        val curSelectTheme: BiorhythmsTheme

        // If settings don't exist, creates it with default values as 'selected'
        if (readThemeName.isNullOrEmpty()) {
            // Example: on a fresh install the key is absent, so RED is returned and also written,
            // and the next call parses the stored name instead.
            curSelectTheme = BiorhythmsTheme.RED

            saveSelectedTheme(curSelectTheme)
        }
        else
        {
            curSelectTheme = BiorhythmsTheme.fromString(readThemeName)
        }

        return curSelectTheme
    }

    override fun setIsRefreshDateRequired(refresh: Boolean) {
        setBooleanValue("Settings.isRefreshDateRequired", refresh)
    }
    override fun isRefreshDateRequired(): Boolean {
        return getBooleanValue("Settings.isRefreshDateRequired", false)
    }
    override var isRefreshOnStartup: Boolean set(refresh) {
        setBooleanValue("Settings.refreshOnStartup", refresh)
    }

    get() {
        // Refresh on startup defaults to on when the key was never written, while
        // isRefreshDateRequired defaults to off.
        return getBooleanValue("Settings.refreshOnStartup", true)
    }

    override var selectedUser: String? set(userName) {

        setStringValue("Settings.currentUser", userName)
    }

    get() {
        return getStringValue("Settings.currentUser", null)
    }

    override var isUserSettingsChanged: Boolean get() {
        return getBooleanValue("Settings.userSettingsChanged", false)
    }

    set(changedFlag) {
        setBooleanValue("Settings.userSettingsChanged", changedFlag)
    }

    override var algorithmType: BiorithmAlgorithm set(algoType)
    {
        setStringValue("Settings.biorhythmsAlgorithm", algoType.name)
    }

    get()
    {
        val algorithm = BiorithmAlgorithm.fromString( getStringValue("Settings.biorhythmsAlgorithm") )

        // A missing or unrecognised stored name falls back to ALTERNATIVE, and nothing is written
        // back, unlike readSelectedTheme.
        return algorithm ?: BiorithmAlgorithm.ALTERNATIVE
    }

    override var nightModeType: NightModeType get()
    {
        val nightMode = NightModeType.fromString ( getStringValue("Settings.currentNightMode") )

        // Same fallback pattern as algorithmType: LIGHT is used when the stored name gives no
        // match.
        return nightMode ?: NightModeType.LIGHT
    }

    set(nightModeType) {
        setStringValue("Settings.currentNightMode", nightModeType.name)
    }

    override fun getSharedPreferences(): SharedPreferences
            = context.getSharedPreferences(APP_SETTINGS_PREF_NAME, Context.MODE_PRIVATE)
}
