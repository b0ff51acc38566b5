/*
 * Contract for refreshing one small widget, like the main one plus an isListEmpty flag for the
 * implementation.
 */
package com.fenteza.biorhythms.domain.widget

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg

interface SmallWidgetController {

    fun update(rhythmAlg: RhythmsAlg, currUserInfo: UserInfoHolder?, widgetId: Int,
               isStartFromWidget: Boolean, isListEmpty: Boolean)
}
