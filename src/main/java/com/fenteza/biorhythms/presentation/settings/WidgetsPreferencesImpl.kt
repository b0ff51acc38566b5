/*
 * Maps each widget id, stored as its decimal string key in the private "widget_settings" file, to
 * a user name, and resolves that name through UserPreferences to full user data. changeWidgetUser
 * turns a button action into the previous, next or last user from the same user list.
 */
package com.fenteza.biorhythms.presentation.settings

import android.content.Context
import android.content.SharedPreferences

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.domain.settings.WidgetsPreferences
import com.fenteza.biorhythms.presentation.tools.PreferencesUtil

import timber.log.Timber

private const val WIDGETS_PREFS_NAME = "widget_settings"

private const val SPACE_STR = " "

/**
 * The implementation of using widgets preferences data in SharedPreferences
 */
class WidgetsPreferencesImpl(
    private val context: Context,
    private val userPrefs: UserPreferences,
) : PreferencesUtil(), WidgetsPreferences {
    override fun addWidgetSettings(widId: Int, user: UserInfoHolder?) {

        if(user == null) {
            return
        }

        // Default placeholder users and empty names are not saved, so the widget keeps its earlier
        // mapping, or none.
        if(!user.isDefault && !user.userName.isNullOrEmpty()) {
            setStringValue(widId.toString(), user.userName)
        }
    }

    override fun getWidgetSettings(widId: Int): UserInfoHolder? {

        // The stored value is the user name
        val retStr: String? = getStringValue(widId.toString(), EMPTY)
        var retUser: UserInfoHolder? = null

        // An empty stored value gives "", for which readUserFromList returns null. The whole
        // name is looked up, spaces included.
        // Get user from UsersList by username
        retUser = userPrefs.readUserFromList(retStr)

        Timber.i("GetWidgetSettings: key= ${widId}, WidgetData= $retStr, UserName= ${retUser?.userName}")

        return retUser
    }
    override fun changeWidgetUser(user: UserInfoHolder?, action: String?): UserInfoHolder? {

        // A missing action returns the passed user as is, without checking that it is still
        // stored.
        if(action.isNullOrEmpty()) return user

        // Any other action, or a null user with a prev or next action, falls back to the last user
        // in the list.
        return when {
            (user != null && action == "com.fenteza.biorhythms.PREV_BUTTON_PRESSED") ->
                with(userPrefs) { getPrevItemUserList(user) }

            (user != null && action == "com.fenteza.biorhythms.NEXT_BUTTON_PRESSED") ->
                with(userPrefs) { getNextItemUserList(user) }

            else -> with(userPrefs) { getLastItemUserList() }
        }
    }
    override fun delWidgetSettings(widId: Int) {

        // Only the widget's mapping is removed; the user's entry in the user list stays.
        removeValue(widId.toString())
    }
    override fun delAllWidgetSettings() {

        removeAll()
    }

    override fun getSharedPreferences(): SharedPreferences
            = context.getSharedPreferences(WIDGETS_PREFS_NAME, Context.MODE_PRIVATE)

}
