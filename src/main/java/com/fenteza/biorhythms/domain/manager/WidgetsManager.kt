package com.fenteza.biorhythms.domain.manager

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg

/**
 * Plural methods act on many widgets; the singular ones target one widget by appWidgetId.
 */
interface WidgetsManager {

    val rhythmsAlg: RhythmsAlg

    val curBiorithmAlgorithm: BiorithmAlgorithm

    fun updateWidgetsData(user: UserInfoHolder?, isStartFromWidget: Boolean)

    fun updateWidgetsData(widgetType: WidgetType, user: UserInfoHolder?, isStartFromWidget: Boolean)

    fun updateWidgetData(widgetType: WidgetType, appWidgetId: Int,user: UserInfoHolder?, isStartFromWidget: Boolean)

    fun refreshWidgetsData(isStartFromWidget: Boolean)

    fun refreshWidgetsData(widgetType: WidgetType, isStartFromWidget: Boolean)

    /**
     * action has a default but isStartFromWidget after it does not, so a call that skips action
     * must name isStartFromWidget.
     */
    fun refreshWidgetData(widgetType: WidgetType, appWidgetId: Int,action: String? = null, isStartFromWidget: Boolean)

    fun widgetAlarm(widgetAlarmOn: Boolean, widgetType: WidgetType)

    fun delWidget(appWidgetId: Int)

    fun delAllWidgets()
}
