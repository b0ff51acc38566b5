/*
 * Keeps a UserInfoHolder per app widget id, with add, read, single delete and delete-all.
 * changeWidgetUser maps the current user and a button string to a possibly null user.
 */
package com.fenteza.biorhythms.domain.settings

import com.fenteza.biorhythms.data.dto.UserInfoHolder

interface WidgetsPreferences {

    fun addWidgetSettings(appWidgetId: Int, userInfoHolder: UserInfoHolder?)

    fun getWidgetSettings(appWidgetId: Int): UserInfoHolder?

    fun delWidgetSettings(appWidgetId: Int)

    fun delAllWidgetSettings()

    fun changeWidgetUser(curUserInfoHolder: UserInfoHolder?, buttonPressed: String?): UserInfoHolder?
}
