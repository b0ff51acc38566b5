@file:JvmName("UsersListDialogKt")

package com.fenteza.biorhythms.presentation.ui.dialog

/**
 * These are plain string tags, so each value must stay distinct from every other tag it is used
 * alongside.
 */
const val USERS_LIST_TAG = "USERS_LIST"

const val EDIT_USER_TAG = "EDIT_USER"
