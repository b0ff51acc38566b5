/*
 * Holds biorhythm state for one selected user: inputs such as calcDate, birthDate and
 * selectedUser, and values such as daysLived, age, overallPrcnt and a PointF list per rhythm plus
 * bars. calcRhythmsValues and calcGraphValues both return Unit, so anything they compute can only
 * surface through these mutable properties. getRhythm returns one RhythmItem per RhythmType, or
 * null.
 */
package com.fenteza.biorhythms.domain.manager

import android.graphics.PointF

import com.fenteza.biorhythms.data.dto.RhythmItem
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg

import java.util.Calendar

interface RhythmsDataManager {

    fun calcRhythmsValues()

    fun calcGraphValues()

    var physicalValues: List<PointF>?

    var emotionalValues: List<PointF>?

    var intellectualValues: List<PointF>?

    var intuitiveValues: List<PointF>?

    var barValues: List<PointF>?

    fun getRhythm(rhythmType: RhythmType): RhythmItem?

    var calcDate: Calendar?

    var selectedUser: UserInfoHolder?

    var birthDate: Calendar?

    val rhythmsAlg: RhythmsAlg

    var daysLived: Long

    var age: Float

    var overallPrcnt: Float

    val isSelectedUser: Boolean

    val isDefaultUser: Boolean

    val userName: String
}
