/*
 * Launches store and share screens through intents, converts dp to pixels with the display
 * density, lists the app's themes, and formats dates in the default locale.
 */
package com.fenteza.biorhythms.presentation.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.data.dto.Theme
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import timber.log.Timber

object SystemUtils {

    private const val SCALE_POINT = 0.5f
    private const val TEXT_PLAIN_MIME = "text/plain"

    fun showMarketPageApp(context: Context?, pkgName: String?) {
        try {
            val marketPage = "market://details?id=$pkgName"
            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketPage))
            // FLAG_ACTIVITY_NEW_TASK lets the store page open from a context that is not an
            // Activity. If no app handles the intent, the exception is logged.
            marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(marketIntent)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    fun shareData(context: Context?, subject: String?, data: String?) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = TEXT_PLAIN_MIME

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, data)

        // Nothing is shown when context is null. The chooser lets the user pick the receiving app.
        context?.run {
            try {
                val shareIntent = Intent.createChooser(sendIntent, "Share")
                startActivity(shareIntent)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    fun dpToPx(input: Int, context: Context): Int {
        return dpToPx(input.toFloat(), context).toInt()
    }

    /**
     * Adds 0.5 so that the Int overload's truncation rounds to the nearest pixel: 3dp at density
     * 2.625 gives 7.875 + 0.5 = 8.375, truncated to 8.
     */
    fun dpToPx(input: Float, context: Context): Float {
        return input * context.resources.displayMetrics.density + SCALE_POINT
    }

    /**
     * Same dp-to-pixel scaling as dpToPx, but without the 0.5 offset.
     */
    fun getDpiValue(value: Float, context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value, context.resources.displayMetrics
        )
    }

    fun getThemesList(context: Context?): List<Theme> {
        return getThemesList(context, false)
    }

    /**
     * With addEmptyItem, an empty Theme() comes first, followed by one Theme per BiorhythmsTheme
     * constant in declaration order.
     */
    fun getThemesList(context: Context?, addEmptyItem: Boolean): List<Theme> {
        val values = BiorhythmsTheme.values()
        val list: MutableList<Theme> = ArrayList()
        if (addEmptyItem) list.add(Theme())
        for (theme in values) {
            list.add(Theme(theme))
        }
        return list
    }

    fun getCurrentTheme(theme: BiorhythmsTheme) = Theme(theme)

    /**
     * A new SimpleDateFormat per call keeps instances from being shared across threads. Day and
     * month are always two digits.
     */
    fun getShortDate(date: Date): String {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return sdf.format(date)
    }

    fun getFullDayDate(date: Date): String {
        val sdf = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        return sdf.format(date)
    }

}
