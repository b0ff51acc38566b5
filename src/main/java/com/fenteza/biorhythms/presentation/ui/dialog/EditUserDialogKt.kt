@file:JvmName("EditUserDialogKt")

package com.fenteza.biorhythms.presentation.ui.dialog

/**
 * Bundle key for a serializable UserInfoHolder. Its presence alone puts the dialog into edit mode.
 */
const val ARGUMENT_USER_INFO = "ARGUMENT_USER_INFO"

const val EDIT_USER_DATE_PICKER_TAG = "EDIT_USER_DATE_PICKER_TAG"
