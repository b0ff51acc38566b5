/*
 * Stores app-wide settings: the selected user as a string, the algorithm, the night mode and
 * several flags as properties. The refresh-date flag and the theme are reached only through getter
 * and setter method pairs.
 */
package com.fenteza.biorhythms.domain.settings

import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.NightModeType

interface AppSettingsPreferences {

    var selectedUser: String?

    var algorithmType: BiorithmAlgorithm

    var nightModeType: NightModeType

    var isRefreshOnStartup: Boolean

    var isUserSettingsChanged: Boolean

    fun isRefreshDateRequired(): Boolean

    fun setIsRefreshDateRequired(refresh: Boolean)

    fun readSelectedTheme(): BiorhythmsTheme

    /**
     * The theme is saved as nullable but read as non-null, so a read after saving null still
     * yields a BiorhythmsTheme.
     */
    fun saveSelectedTheme(theme: BiorhythmsTheme?)
}
