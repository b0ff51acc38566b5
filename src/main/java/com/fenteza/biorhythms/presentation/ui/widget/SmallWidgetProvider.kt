/*
 * Handles broadcasts for the small widget type and passes them to the app's widgets manager. It
 * has no next or previous buttons. Date-change and refresh-date intents reschedule the alarm and
 * then refresh all small widgets, user-change intents refresh one widget by id, and deletion
 * removes one widget. The update and disable callbacks start or stop the small-widget alarm, and
 * disable also clears all widgets from the manager.
 */
package com.fenteza.biorhythms.presentation.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.presentation.ui.App
import java.util.Calendar
import timber.log.Timber

class SmallWidgetProvider : AppWidgetProvider() {

    /**
     * Read on each use; a null App.appInstance turns every manager call into a no-op.
     */
    private val widgetManager get() = App.appInstance?.widgetsManager

    override fun onReceive(context: Context, intent: Intent) {

        // The base receiver turns the standard widget broadcasts into onUpdate and onDisabled,
        // which run next to the custom branches.
        super.onReceive(context, intent)
        val action: String? = intent.action
        Timber.i("BiorhythmsCalculator SmallWidgetProvider: onReceive(), SmallWidgetProvider ACTION: $action")
        when (action) {
            "com.fenteza.biorhythms.REFRESH_DATE",
            Intent.ACTION_DATE_CHANGED -> {
                val dateCal = RhythmsTools.getCurrentDateCalendar()
                Timber.i("SmallWidgetProvider: onReceive()",
                        "Tools.REFRESH_DATE, Current date= ${dateCal[Calendar.DAY_OF_MONTH]}.${dateCal[Calendar.MONTH]}.${dateCal[Calendar.YEAR]}")

                // The alarm is renewed unless the sender sets DO_REFRESH_ALARM to false, and this
                // happens before the data refresh.
                val needRefresh = intent.getBooleanExtra("com.fenteza.biorhythms.DO_REFRESH_ALARM", true)

                    widgetManager?.widgetAlarm(needRefresh, WidgetType.SMALL)
                    widgetManager?.refreshWidgetsData(WidgetType.SMALL, true)
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                // A missing id extra falls back to 0, so that id is the one removed.
                val wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                Timber.i("SmallWidgetProvider: onReceive(), Delete widget N $wId")
                    widgetManager?.delWidget(wId)
            }
            "com.fenteza.biorhythms.LISTUSERS_USER_CHANGED" -> {
                Timber.i("WidgetProvider: onReceive(), LISTUSERS_USER_CHANGED")
                val wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                widgetManager?.refreshWidgetData(WidgetType.SMALL, wId, action = action, true)
            }
        }
    }

    /**
     * Always turns the small-widget alarm on and then refreshes every small widget, whatever ids
     * the platform passes.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        Timber.i("BiorhythmsCalculator SmallWidgetProvider: onUpdate() Start")

        widgetManager?.widgetAlarm(true, WidgetType.SMALL)
        widgetManager?.refreshWidgetsData(WidgetType.SMALL, true)
    }

    /**
     * Runs when the last small widget is gone: the alarm stops, and delAllWidgets, which takes no
     * widget type, clears the manager.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Timber.i("BiorhythmsCalculator SmallWidgetProvider: onDisabled()")
        widgetManager?.widgetAlarm(false, WidgetType.SMALL)
        widgetManager?.delAllWidgets()
    }

}
