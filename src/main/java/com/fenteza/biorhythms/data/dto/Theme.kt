package com.fenteza.biorhythms.data.dto

import androidx.annotation.DrawableRes

data class Theme constructor(
    var theme: BiorhythmsTheme? = BiorhythmsTheme.RED,
    @DrawableRes override var iconId: Int = -1
) : Item {

    // The stored value is kept for the setter; the getter always derives it from the theme
    override var id: Int = theme?.ordinal ?: 0
        get() = theme?.ordinal ?: 0

    /**
     * A null theme gives nameRes -1 and id 0, the same id as RED. Example: GREEN gives id 2.
     */
    override var nameRes: Int = theme?.nameResId ?: -1
        get() = theme?.nameResId ?: -1
}
