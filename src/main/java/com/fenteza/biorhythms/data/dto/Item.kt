/*
 * Contract for list entries exposing an id, a name string and an icon.
 */
package com.fenteza.biorhythms.data.dto

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface Item {

    var id: Int

    @get:StringRes var nameRes: Int
    @get:DrawableRes var iconId: Int
}
