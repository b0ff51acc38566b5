package com.fenteza.biorhythms.presentation.settings

/**
 * Changing this name leaves every value stored under the old file name unread.
 */
const val APP_SETTINGS_PREF_NAME = "app_settings"
