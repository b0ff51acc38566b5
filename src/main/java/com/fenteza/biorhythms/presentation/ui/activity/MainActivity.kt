package com.fenteza.biorhythms.presentation.ui.activity

import com.fenteza.biorhythms.R

/**
 * Fragment tag for the user dialog shown by EditUserActivity.
 */
const val ADD_USER_TAG = "ADD_USER"
private const val FILE_PICK_REQUEST_CODE = 6523

/**
 * Set of navigation destination ids.
 */
internal val navItems = setOf(
	R.id.nav_home,
	R.id.nav_compatibility,
	R.id.nav_predictions,
	R.id.nav_settings,
	R.id.nav_help,
	R.id.nav_about
)
