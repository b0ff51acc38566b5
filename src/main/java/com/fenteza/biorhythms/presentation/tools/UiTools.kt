/*
 * Collects stateless view and theme helpers: tinting drawables, icons and compound buttons,
 * changing shape strokes, converting dp to pixels, measuring a view's offset up its parent chain,
 * and switching the app-wide night mode. The drawable tint helpers share one pattern: they mutate
 * the drawable first, then apply a PorterDuff color filter, so the change stays on that instance.
 * The theme color getters read a color resource id from the current theme held by App.appInstance
 * and resolve it to a color int.
 */
package com.fenteza.biorhythms.presentation.tools

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.TintableCompoundButton

import com.fenteza.biorhythms.data.dto.NightModeType
import com.fenteza.biorhythms.presentation.ui.App

object UiTools {

    /**
     * Translucent status has to be cleared and system bar backgrounds enabled, or the
     * statusBarColor assignment has no visible effect.
     */
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = color
    }

    fun getTintedDrawable(drawable: Drawable?, @ColorInt color: Int): Drawable? {
        return getTintedDrawable(drawable, color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * mutate() gives this drawable its own state, so the color filter does not spread to other
     * drawables loaded from the same resource; a null drawable yields null.
     */
    fun getTintedDrawable(drawable: Drawable?, @ColorInt color: Int, mode: PorterDuff.Mode): Drawable? {
        val res = drawable?.mutate()

        res?.setColorFilter(color, mode)

        return res
    }

    /**
     * Loads the icon with the getDrawable that suits the API level, then tints it with SRC_ATOP; a
     * null view or a color of -1 (opaque white as an ARGB int) leaves the view untouched.
     */
    fun setTintedImageIcon(context: Context?, iconView: ImageView?, @DrawableRes iconRes: Int, @ColorInt color: Int) {
        val icon = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> context?.getDrawable(iconRes)

            else -> @Suppress("DEPRECATION") context?.resources?.getDrawable(iconRes)
        }

        if (iconView != null && color != -1) {
            iconView.setImageDrawable(getTintedDrawable(icon, color, PorterDuff.Mode.SRC_ATOP))
        }
    }

    /**
     * The shape is mutated so other users of the same resource keep their stroke; strokeWidth is
     * in dp, so 2f on a 2.0-density screen becomes a 4 px stroke.
     */
    fun changeGradientDrawableStroke(context: Context, drawable: GradientDrawable, @ColorInt color: Int, @FloatRange(from = 0.0) strokeWidth: Float): Drawable {
        val shape = drawable.mutate() as GradientDrawable

        shape.setStroke(dpToPx(strokeWidth, context.resources), color)

        return shape
    }

    fun tintLeftTextViewIcon(textView: TextView?, @ColorInt color: Int) {
        if (textView != null && color != -1) {
            // Prefers the absolute left drawable and falls back to the relative start drawable
            // when no left one is set; the other three slots are put back unchanged.
            val drawable = textView.compoundDrawables?.get(0)
                ?: textView.compoundDrawablesRelative?.get(0)

            if (drawable != null) {
                textView.setCompoundDrawables(
                    getTintedDrawable(drawable, color, PorterDuff.Mode.SRC_ATOP),
                    textView.compoundDrawables[1],
                    textView.compoundDrawables[2],
                    textView.compoundDrawables[3]
                )
            }
        }
    }

    fun setCompoundButtonColors(btn: CompoundButton?, @ColorInt uncheckedColor: Int, @ColorInt checkedColor: Int) {
        // The negative attribute means "not checked"; ColorStateList takes the first spec that
        // matches, so a checked button skips the first row and gets checkedColor.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(uncheckedColor, checkedColor)

        // Buttons that are not TintableCompoundButton, null included, are left as they are.
        if (btn is TintableCompoundButton) {
            btn.supportButtonTintMode = PorterDuff.Mode.SRC_ATOP
            btn.supportButtonTintList = ColorStateList(states, colors)
        }
    }

    /**
     * Same state-to-color mapping, applied through CompoundButtonCompat so it does not depend on
     * the button implementing TintableCompoundButton.
     */
    fun setCompoundButtonColorsCompat(btn: CompoundButton?, @ColorInt uncheckedColor: Int, @ColorInt checkedColor: Int) {
        if (btn == null) return

        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(uncheckedColor, checkedColor)

        CompoundButtonCompat.setButtonTintList(btn, ColorStateList(states, colors))
    }

    fun toColorStateList(@ColorInt color: Int): ColorStateList {
        return ColorStateList.valueOf(color)
    }

    /**
     * Resolves the theme's controls color resource to a color int, or returns black when there is
     * no app instance.
     */
    fun getMainThemeTintColor(): Int {
        val ctx = App.appInstance
        val colorResId = getMainThemeTintColorRes()

        @Suppress("DEPRECATION")
        return ctx?.resources?.getColor(colorResId) ?: Color.BLACK
    }

    @ColorRes
    private fun getMainThemeTintColorRes(): Int {
        val ctx = App.appInstance
        val theme = ctx?.currentTheme

        return theme?.ctrlsColor ?: Color.WHITE
    }

    /**
     * Same lookup pattern as the tint color, using the theme's action bar color resource.
     */
    fun getMainThemeAbColor(): Int {
        val ctx = App.appInstance
        val theme = ctx?.currentTheme

        val colorResId = when {
            ctx != null && theme != null -> theme.abColor

            else -> Color.WHITE
        }

        @Suppress("DEPRECATION")
        return ctx?.resources?.getColor(colorResId) ?: Color.BLACK
    }

    fun getMainThemeStatusBarColor(): Int {
        val ctx = App.appInstance
        val theme = ctx?.currentTheme

        val colorResId = when {
            ctx != null && theme != null -> theme.statusBarColor

            else -> Color.WHITE
        }

        @Suppress("DEPRECATION")
        return ctx?.resources?.getColor(colorResId) ?: Color.BLACK
    }

    fun getMainThemeMenuHeaderColor(): Int {
        val ctx = App.appInstance
        val theme = ctx?.currentTheme

        val colorResId = when {
            ctx != null && theme != null -> theme.menuHeaderColor

            else -> Color.WHITE
        }

        @Suppress("DEPRECATION")
        return ctx?.resources?.getColor(colorResId) ?: Color.BLACK
    }

    /**
     * The result is truncated, not rounded: 1.5 dp at density 1.0 gives 1 px.
     */
    fun dpToPx(dp: Float, resources: Resources): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

    /**
     * Adds each view's top to its parents' until reaching the content view, giving an offset
     * within the content view's parent; e.g. top 10 inside a parent at 30 inside content at 0
     * gives 40. The view must sit inside the content view, since each parent is cast to View.
     */
    fun getRelativeTop(myView: View): Int {
        return if (myView.id == android.R.id.content) myView.top else myView.top + getRelativeTop(myView.parent as View)
    }

    fun getRelativeLeft(myView: View): Int {
        return if (myView.id == android.R.id.content) myView.left else myView.left + getRelativeLeft(myView.parent as View)
    }

    /**
     * DARK forces night mode, LIGHT forces day mode, and any other value follows the system
     * setting.
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    fun setNightMode(target: Context, type: NightModeType) {
        when (type) {
            NightModeType.DARK -> setNightMode(target, true)

            NightModeType.LIGHT -> setNightMode(target, false)

            else -> setNightMode(target, false, true)
        }
    }

    /**
     * system takes priority over state; the choice is written to AppCompatDelegate's process-wide
     * default, not applied to target alone.
     */
    @RequiresApi(Build.VERSION_CODES.FROYO)
    fun setNightMode(target: Context, state: Boolean = true, system: Boolean = false) {
        val uiManager = target.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

        if (system) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

            return
        }

        when {
            state -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }
}
