/*
 * Holds the user and widget choice for a users list screen and passes user changes to
 * WidgetsManager, either for a single widget found by type and id or for all widgets at once.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.domain.manager.WidgetsManager

class UsersListActivityViewModel(private val widgetsManager: WidgetsManager) : BaseViewModel() {
    var selectedUser: UserInfoHolder? = null
    var isStartFromWidget: Boolean? = null
    var enableSaveSelection: Boolean? = true
    var widgetType: Int? = WidgetType.SMALL.typeId
    var widgetId: Int? = null

    fun updateWidget(user: UserInfoHolder?) {
        if (enableSaveSelection == false) return
        // Returns without updating when saving is off, when widgetType matches no WidgetType, or
        // when widgetId is unset; a null enableSaveSelection still goes ahead.
        val type = WidgetType.findById(widgetType) ?: return
        widgetId?.let { wid ->
            widgetsManager.updateWidgetData(type, wid, user, true)
        }
    }

    fun updateWidgets(user: UserInfoHolder?) {
        widgetsManager.updateWidgetsData(user, true)
    }

    fun refreshWidgets() {
        widgetsManager.refreshWidgetsData(true)
    }
}
