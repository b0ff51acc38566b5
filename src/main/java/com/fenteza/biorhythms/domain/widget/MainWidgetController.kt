/*
 * Contract for refreshing one main widget by id from a rhythm algorithm and an optional current
 * user.
 */
package com.fenteza.biorhythms.domain.widget

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg

interface MainWidgetController {

    fun update(rhythmAlg: RhythmsAlg, currUserInfo: UserInfoHolder?, widgetId: Int, isStartFromWidget: Boolean)
}
