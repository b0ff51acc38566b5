package com.fenteza.biorhythms.presentation.settings

const val USER_LIST_PREF_NAME = "user_list"
/**
 * This is the field separator in stored user strings. If it changes, existing entries parse as one
 * field and come back all 0 or false.
 */
const val SPLITTER_SYM = ";"
const val EMPTY = ""
