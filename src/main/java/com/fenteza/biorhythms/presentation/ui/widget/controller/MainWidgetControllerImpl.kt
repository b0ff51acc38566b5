/*
 * Renders the large home-screen widget for one widget id. update resolves the birth date, falling
 * back to today when no user is given, and stores the days-lived count on the shared RhythmsAlg.
 * It then builds one PendingIntent per tappable region and fills a freshly created RemoteViews
 * with the user, the date and four rhythm rows through setRhythmData. widgetLayout picks the
 * layout from the current screen orientation, and the finished views are handed to
 * AppWidgetManager on the main thread.
 */
package com.fenteza.biorhythms.presentation.ui.widget.controller

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.RemoteViews

import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.RhythmItem
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.domain.widget.MainWidgetController
import com.fenteza.biorhythms.presentation.tools.AndroidUtil
import com.fenteza.biorhythms.presentation.ui.helper.WidgetHelper

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

class MainWidgetControllerImpl(val context: Context) : MainWidgetController {
    /**
     * Fills one rhythm row: progress bar, label text and critical-day light. The bar max is 100
     * and toInt truncates the percent, so 73.9 shows as 73. The text reads "<rhythm name>:
     * <percent>% (<value>)", both numbers going through the shared rhythms DecimalFormat, with the
     * critical-day string appended when isCritical. A null rhythm zeroes the bar and blanks the
     * text but never sets the light image, so it keeps the layout's default.
     */
    private fun setRhythmData(
        rhythm: RhythmItem?,
        rv: RemoteViews,
        progressView: Int,
        textView: Int,
        lightView: Int,
        rhythmText: Int,
    ) {
        val builder = StringBuilder()
        val rhythmsDecimalFormat: DecimalFormat = RhythmsTools.getRhythmsDecimalFormat()
        if (rhythm != null) {
            rv.setProgressBar(progressView, 100, rhythm.percent.toInt(), false)
            builder.delete(0, builder.length)
            builder.append(context.getString(rhythmText))
            builder.append(": ")
            builder.append(rhythmsDecimalFormat.format(rhythm.percent))
            builder.append("% (")
            builder.append(rhythmsDecimalFormat.format(rhythm.value))
            builder.append(")")
            if (rhythm.isCritical) {
                builder.append(" ")
                builder.append(context.getString(R.string.critical_day_str))
            }
            rv.setTextViewText(textView, builder.toString())
            rv.setImageViewResource(
                lightView,
                if (rhythm.isCritical) R.drawable.light_on else R.drawable.light_off
            )
        } else {
            rv.setProgressBar(progressView, 100, 0, false)
            rv.setTextViewText(textView, "")
        }
    }

    /**
     * Called once per widget id. isStartFromWidget is forwarded only to the intents for opening
     * the app, the users list and the user editor; the prev, next and refresh intents are built
     * without it.
     */
    override fun update(
        rhythmAlg: RhythmsAlg,
        currUserInfo: UserInfoHolder?,
        widgetId: Int,
        isStartFromWidget: Boolean,
    ) = with(context) {
        Timber.i("UpdateWidget, Set PendingIntent : IsStartFromWidget= $isStartFromWidget")
        val calendar = RhythmsTools.getCurrentDateCalendar()
        // Without a user, the current date stands in as the birth date so the widget still
        // renders.
        val birthDate = currUserInfo?.birthDate ?: calendar
        val algorithm = rhythmAlg.algorithm
        val currentDaysLived = RhythmsTools.getCurrentDaysLived(algorithm, birthDate)
        // Stored on the shared algorithm object before any of the calculate calls below run.
        rhythmAlg.daysLived = currentDaysLived
        val birthdayStr = WidgetHelper.getBirthdayStr(this, birthDate)
        // Birthday line, e.g. "<formatted birthday> (10957)" with the days-lived count in
        // parentheses; it is shown only for non-default users.
        val s = "$birthdayStr ($currentDaysLived)"
        Timber.i("UpdateWidget: UserName= ${currUserInfo?.userName}, BirthdayText= $birthdayStr, DaysLived= $currentDaysLived")
        val currMonthStr = WidgetHelper.getCurrMonthStr(calendar)
        val layout = widgetLayout
        // Ids of every MAIN widget, passed into each PendingIntent alongside this widgetId.
        val widgetIds = WidgetHelper.getWidgetIds(this, WidgetType.MAIN)
        // Each button gets its own intent type. Only WIDGET_MAIN carries the user info.
        // SMALL_WIDGET_PREDICTION is not used here.
        val openAppIntent = WidgetHelper.setPendingIntent(
            this, Constants.WIDGET_MAIN, widgetId, widgetIds, WidgetType.MAIN,
            isStartFromWidget, currUserInfo
        )
        val usersListIntent = WidgetHelper.setPendingIntent(
            this, Constants.WIDGET_LISTUSERS, widgetId, widgetIds, WidgetType.MAIN,
            isStartFromWidget
        )
        val addUserIntent = WidgetHelper.setPendingIntent(
            this, Constants.WIDGET_USEREDITOR, widgetId, widgetIds, WidgetType.MAIN,
            isStartFromWidget
        )
        val prevUserIntent =
            WidgetHelper.setPendingIntent(this, Constants.WIDGET_PREV, widgetId, widgetIds, WidgetType.MAIN)
        val nextUserIntent =
            WidgetHelper.setPendingIntent(this, Constants.WIDGET_NEXT, widgetId, widgetIds, WidgetType.MAIN)
        // WIDGET_REFRESH is the same intent type the small widget uses for its rhythm rows.
        val refreshDateIntent =
            WidgetHelper.setPendingIntent(this, Constants.WIDGET_REFRESH, widgetId, widgetIds, WidgetType.MAIN)
        // A new RemoteViews replaces the whole widget content, so every view that should show
        // something is set below.
        val rv = RemoteViews(packageName, layout)
        rv.setOnClickPendingIntent(R.id.biorhythms_layout, openAppIntent)
        rv.setOnClickPendingIntent(R.id.add_user_button, addUserIntent)
        rv.setOnClickPendingIntent(R.id.user_layout, usersListIntent)
        rv.setOnClickPendingIntent(R.id.prev_user_button, prevUserIntent)
        rv.setOnClickPendingIntent(R.id.next_user_button, nextUserIntent)
        rv.setOnClickPendingIntent(R.id.calendar_layout, refreshDateIntent)
        // Both texts are cleared first. The username is then overwritten, and the birthday text is
        // set again only in the non-default branch.
        rv.setTextViewText(R.id.username_text, "")
        rv.setTextViewText(R.id.birthday_text, "")
        rv.setTextViewText(R.id.username_text, currUserInfo?.getFilteredUserName())
        // Default or missing users hide the birthday line entirely instead of showing an empty
        // one.
        if (currUserInfo != null && !currUserInfo.isDefault) {
            rv.setTextViewText(R.id.birthday_text, s)
            rv.setViewVisibility(R.id.birthday_text, View.VISIBLE)
        } else {
            rv.setViewVisibility(R.id.birthday_text, View.GONE)
        }
        // Day of month and year are printed with %s under the default locale, while the month name
        // comes from WidgetHelper.
        rv.setTextViewText(
            R.id.current_day_text,
            String.format(Locale.getDefault(), "%s", calendar[Calendar.DAY_OF_MONTH])
        )
        rv.setTextViewText(R.id.current_month_text, currMonthStr)
        rv.setTextViewText(
            R.id.current_year_text,
            String.format(Locale.getDefault(), "%s", calendar[Calendar.YEAR])
        )


        // Rows 0 to 3 are physical, emotional, intellectual and intuitive in that order, each
        // paired with its own light image and label string.
        setRhythmData(
            rhythmAlg.calculate(RhythmType.PHYSICAL), rv,
            R.id.progressbar_0, R.id.progressbar_0_text, R.id.physic_light_img,
            R.string.physical_rhtm_str
        )
        setRhythmData(
            rhythmAlg.calculate(RhythmType.EMOTIONAL), rv,
            R.id.progressbar_1, R.id.progressbar_1_text, R.id.emotion_light_img,
            R.string.emotional_rhtm_str
        )
        setRhythmData(
            rhythmAlg.calculate(RhythmType.INTELLECTUAL), rv,
            R.id.progressbar_2, R.id.progressbar_2_text, R.id.intel_light_img,
            R.string.intellectual_rhtm_str
        )
        setRhythmData(
            rhythmAlg.calculate(RhythmType.INTUITIVE), rv,
            R.id.progressbar_3, R.id.progressbar_3_text, R.id.intuit_light_img,
            R.string.intuitive_rhtm_str
        )
        Timber.i("UpdateWidget : Update RemoteViews, widgetId= $widgetId UserName= ${currUserInfo?.userName} BirthdayText= $birthdayStr")
        // The widget itself is updated on the main thread
        AndroidUtil.runOnMainThread {
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
        }
    }

    /**
     * Read anew on each update, so rotating the device and then updating swaps layouts. Any
     * orientation other than landscape falls back to the portrait layout.
     */
    private val widgetLayout: Int
        get() {
            val orientation = context.resources.configuration.orientation
            return when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> R.layout.main_widget_layout
                Configuration.ORIENTATION_LANDSCAPE -> R.layout.main_widget_layout_landscape
                else -> R.layout.main_widget_layout
            }
        }
}
