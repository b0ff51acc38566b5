package com.fenteza.biorhythms.data.dto

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * id identifies the entry; nameRes and iconId are resource ids for its label and icon.
 */
interface Item {

    var id: Int

    @StringRes var nameRes: Int
    @DrawableRes var iconId: Int
}
