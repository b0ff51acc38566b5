package com.fenteza.biorhythms.presentation.settings

/**
 * Preferences file name; renaming it abandons widget settings saved under the old name.
 */
private const val WIDGETS_PREFS_NAME = "widget_settings"

private const val SPACE_STR = " "
