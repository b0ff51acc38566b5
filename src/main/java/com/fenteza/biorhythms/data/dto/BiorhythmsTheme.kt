/*
 * Defines the selectable colour themes, each bundling a name string, five colour resources and two
 * style resources for the calendar and dialogs. fromString restores an entry from its stored enum
 * name and falls back to RED. getList returns every entry in declaration order, and getName
 * resolves the display label against a Context.
 */
package com.fenteza.biorhythms.data.dto

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.fenteza.biorhythms.R

/**
 * Every entry must pass all eight resource ids in this parameter order; swapping two colour
 * arguments still compiles but shows the wrong colour.
 */
enum class BiorhythmsTheme constructor(
    @param:StringRes val nameResId: Int,
    @param:ColorRes val abColor: Int,
    @param:ColorRes val statusBarColor: Int,
    @param:ColorRes val ctrlsColor: Int,
    @param:ColorRes val menuHeaderColor: Int,
    @param:ColorRes val bgColor: Int,
    @param:StyleRes val calendarTheme: Int,
    @param:StyleRes val dialogsTheme: Int
) {
    RED(
        R.string.theme_red_str,
        R.color.material_ab_red,
        R.color.material_statusbar_red,
        R.color.material_red,
        R.color.material_header_red,
        R.color.white,
        R.style.MaterialCalendarTheme_Red,
        R.style.RoundedCornersDialog_Red
    ),
    ORANGE(
        R.string.theme_orange_str,
        R.color.material_ab_orange,
        R.color.material_statusbar_orange,
        R.color.material_orange,
        R.color.material_header_orange,
        R.color.white,
        R.style.MaterialCalendarTheme_Orange,
        R.style.RoundedCornersDialog_Orange
    ),
    GREEN(
        R.string.theme_green_str,
        R.color.material_ab_green,
        R.color.material_statusbar_green,
        R.color.material_green,
        R.color.material_header_green,
        R.color.white,
        R.style.MaterialCalendarTheme_Green,
        R.style.RoundedCornersDialog_Green
    ),
    PURPLE(
        R.string.theme_purple_str,
        R.color.material_ab_purple,
        R.color.material_statusbar_purple,
        R.color.material_purple,
        R.color.material_header_purple,
        R.color.white,
        R.style.MaterialCalendarTheme_Purple,
        R.style.RoundedCornersDialog_Purple
    ),
    INDIGO(
        R.string.theme_indigo_str,
        R.color.material_ab_indigo,
        R.color.material_statusbar_indigo,
        R.color.material_indigo,
        R.color.material_header_indigo,
        R.color.white,
        R.style.MaterialCalendarTheme_Indigo,
        R.style.RoundedCornersDialog_Indigo
    )
    ;

    fun getName(context: Context?): String? {
        // A null Context yields null instead of throwing, so callers must handle a missing label.
        context ?: return null
        return context.getString(nameResId)
    }

    companion object {
        @JvmStatic
        fun fromString(name: String): BiorhythmsTheme {
            // valueOf is case-sensitive and throws on any unknown name, so a lowercase name or a
            // name no longer declared both resolve to RED here.
            return try {
                valueOf(name)
            } catch (e: Exception) {
                RED
            }
        }

        fun getList(): List<BiorhythmsTheme> {
            return values().toList()
        }
    }
}
