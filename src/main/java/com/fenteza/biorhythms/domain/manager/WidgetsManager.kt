package com.fenteza.biorhythms.domain.manager

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg

/**
 * Plural methods act on many widgets; the singular ones target one widget by _appWidgetId.
 */
interface WidgetsManager {

    val rhythmsAlg: RhythmsAlg

    val curBiorithmAlgorithm: BiorithmAlgorithm

    fun updateWidgetsData(user: UserInfoHolder?, _isRefreshDate: Boolean)

    fun updateWidgetsData(widgetType: WidgetType, user: UserInfoHolder?, isAlarm: Boolean)

    fun updateWidgetData(widgetType: WidgetType, _appWidgetId: Int,user: UserInfoHolder?, isAlarm: Boolean)

    fun refreshWidgetsData(isAlarm: Boolean)

    fun refreshWidgetsData(widgetType: WidgetType, isAlarm: Boolean)

    /**
     * action has a default but isAlarm after it does not, so a call that skips action must name
     * isAlarm.
     */
    fun refreshWidgetData(widgetType: WidgetType, _appWidgetId: Int,action: String? = null, isAlarm: Boolean)

    fun widgetAlarm(widgetAlarmOn: Boolean, widgetType: WidgetType)

    fun delWidget(_appWidgetId: Int)

    fun delAllWidgets()
}
