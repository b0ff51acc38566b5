/*
 * Reads and writes app settings through AppSettingsPreferences and can refresh widget data through
 * WidgetsManager. Each cur property is a getter that reads the preferences again on every access,
 * so a value saved through a save method shows up on the next read without any cached copy. The
 * save methods write straight to the preferences and refresh nothing by themselves; the caller
 * must call refreshWidgets separately if widgets depend on a changed setting.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.NightModeType
import com.fenteza.biorhythms.domain.manager.WidgetsManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences

class SettingsViewModel(var appSettingsPrefs: AppSettingsPreferences,
                        var widgetsManager: WidgetsManager) : BaseViewModel() {

    val curBiorithmAlgorithm
        get() = appSettingsPrefs.algorithmType

    val curTheme
        get() = appSettingsPrefs.readSelectedTheme()

    val curNightMode
        get() = appSettingsPrefs.nightModeType

    val changeDateOnStartup
        get() = appSettingsPrefs.isRefreshOnStartup

    fun saveBioAlgorithm(alg: BiorithmAlgorithm) {
        appSettingsPrefs.algorithmType = alg
    }

    fun saveNightModeType(mode: NightModeType) {
        appSettingsPrefs.nightModeType = mode
    }

    fun saveTheme(theme: BiorhythmsTheme) {
        appSettingsPrefs.saveSelectedTheme(theme)
    }

    fun saveChangeDateOnStartup(value: Boolean) {
        appSettingsPrefs.isRefreshOnStartup = value
    }

    /**
     * Same call as in MainActivityViewModel, with the same false argument.
     */
    fun refreshWidgets() = widgetsManager.refreshWidgetsData(false)
}
