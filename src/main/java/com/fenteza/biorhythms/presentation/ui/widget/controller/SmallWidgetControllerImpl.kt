/*
 * Renders the compact widget for one widget id. update computes the days-lived count on the shared
 * RhythmsAlg and picks the whole-widget tap intent depending on whether the user list is empty. It
 * then builds a fresh RemoteViews with the user name and short date and, when users exist, four
 * rhythm cells filled by setSimpleWidgetRhythmData. The result is pushed straight to
 * AppWidgetManager on the calling thread.
 */
package com.fenteza.biorhythms.presentation.ui.widget.controller

import android.appwidget.AppWidgetManager
import android.content.Context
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
import com.fenteza.biorhythms.domain.widget.SmallWidgetController
import com.fenteza.biorhythms.presentation.ui.helper.WidgetHelper

import timber.log.Timber

class SmallWidgetControllerImpl(val context: Context) : SmallWidgetController {
    /**
     * With isListEmpty true the rhythm cells are never written, so they keep whatever the layout
     * defines. isStartFromWidget reaches only the whole-widget intent.
     */
    override fun update(
        rhythmAlg: RhythmsAlg,
        currUserInfo: UserInfoHolder?,
        widgetId: Int,
        isStartFromWidget: Boolean,
        isListEmpty: Boolean
    ) = with(context) {
        Timber.i("UpdateWidget",
            "Set PendingIntent : IsStartFromWidget= $isStartFromWidget")
        val calendar = RhythmsTools.getCurrentDateCalendar()
        // A missing user falls back to today's date as the birth date.
        val birthDate = currUserInfo?.birthDate ?: calendar
        // Used only in the debug log near the end.
        val birthdayStr = WidgetHelper.getBirthdayStr(this, birthDate)
        val algorithm = rhythmAlg.algorithm
        // Assigned before the calculate calls inside the RemoteViews block.
        rhythmAlg.daysLived = RhythmsTools.getCurrentDaysLived(algorithm, birthDate)
        val widgetIds = WidgetHelper.getWidgetIds(this, WidgetType.SMALL)
        // An empty list routes the whole-widget tap through WIDGET_LISTUSERS; otherwise
        // SMALL_WIDGET_PREDICTION is used. Both carry the user info.
        val pi =
            if (isListEmpty) WidgetHelper.setPendingIntent(
                this, Constants.WIDGET_LISTUSERS, widgetId,
                widgetIds, WidgetType.SMALL, isStartFromWidget, currUserInfo
            ) else WidgetHelper.setPendingIntent(
                this, Constants.SMALL_WIDGET_PREDICTION, widgetId,
                widgetIds, WidgetType.SMALL, isStartFromWidget, currUserInfo
            )
        // Both rhythm rows use WIDGET_REFRESH with identical arguments, so they lead to the same
        // action.
        val piTopRhytmRow = WidgetHelper.setPendingIntent(this, Constants.WIDGET_REFRESH,
            widgetId, widgetIds, WidgetType.SMALL)
        val piBotRhytmRow = WidgetHelper.setPendingIntent(this, Constants.WIDGET_REFRESH,
            widgetId, widgetIds, WidgetType.SMALL)
        val rv =RemoteViews(packageName, R.layout.small_widget_layout).apply {
            setOnClickPendingIntent(R.id.widget_main_layout, pi)
            setOnClickPendingIntent(R.id.rhythms_top_layout, piTopRhytmRow)
            setOnClickPendingIntent(R.id.rhythms_bottom_layout, piBotRhytmRow)
            // Shows the raw userName, not the filtered name the main widget uses.
            setTextViewText(R.id.userName, currUserInfo?.userName)
            // Today's date, rendered with the shared short date format.
            setTextViewText(R.id.currentDate, Constants.dateFormatShort.format(calendar.time))
            if (!isListEmpty) {
                setSimpleWidgetRhythmData(rhythmAlg.calculate(RhythmType.PHYSICAL),
                    this,
                    R.id.physicalRhythmValue, R.id.physicalRhythmWarning,
                    R.id.physicalRhythmArrow)
                setSimpleWidgetRhythmData(rhythmAlg.calculate(RhythmType.EMOTIONAL),
                    this,
                    R.id.emotionalRhythmValue, R.id.emotionalRhythmWarning,
                    R.id.emotionalRhythmArrow)
                setSimpleWidgetRhythmData(rhythmAlg.calculate(RhythmType.INTELLECTUAL),
                    this,
                    R.id.intellectualRhythmValue, R.id.intellectualRhythmWarning,
                    R.id.intellectualRhythmArrow)
                setSimpleWidgetRhythmData(rhythmAlg.calculate(RhythmType.INTUITIVE),
                    this,
                    R.id.intuitiveRhythmValue, R.id.intuitiveRhythmWarning,
                    R.id.intuitiveRhythmArrow)
            }
        }
        Timber.d("UpdateSmallWidget : Update RemoteViews, widgetId= %s UserName= %s BirthdayText= %s", widgetId, currUserInfo?.userName, birthdayStr)
        // Unlike the main widget, there is no main-thread hop here: the update is issued on
        // whatever thread called update.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }

    /**
     * Writes one rhythm cell. The value is scaled by 100 and formatted with %2.0f in the default
     * locale, which rounds to a whole number with width 2: 0.456 gives "46", 0.05 gives " 5" and
     * -0.3 gives "-30". The warning icon appears only on critical days, and periodFlow picks the
     * up or down arrow. A null rhythm blanks the text but leaves the warning and arrow views
     * untouched.
     */
    private fun setSimpleWidgetRhythmData(rhythm: RhythmItem?, rv: RemoteViews, textView: Int,
                                          warningView: Int, flowView: Int) {
        if (rhythm != null) {
            val s = String.format("%2.0f", rhythm.value * 100)
            rv.setTextViewText(textView, s)
            if (rhythm.isCritical) {
                rv.setViewVisibility(warningView, View.VISIBLE)
                rv.setImageViewResource(warningView, R.drawable.small_widget_warning)
            } else {
                rv.setViewVisibility(warningView, View.GONE)
            }
            if (rhythm.periodFlow) {
                rv.setImageViewResource(flowView, R.drawable.small_widget_arrow_up)
            } else {
                rv.setImageViewResource(flowView, R.drawable.small_widget_arrow_down)
            }
        } else {
            rv.setTextViewText(textView, "")
        }
    }
}
