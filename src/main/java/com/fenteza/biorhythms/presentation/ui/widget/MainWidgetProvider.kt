/*
 * Handles broadcasts for the main widget type and turns them into calls on the app's widgets
 * manager. Next, previous and user-change actions refresh one widget by id. The date-change and
 * refresh-date actions reschedule the alarm and then refresh every main widget. Deletion removes
 * one widget, and the platform's update and disable callbacks start or stop the alarm. Nothing is
 * stored here, so every call reads the manager from the App instance at that moment.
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

class MainWidgetProvider : AppWidgetProvider() {

    /**
     * Read on each use, so a receiver built before App.onCreate still reaches the manager; if
     * App.appInstance is null, every call below is skipped through ?.
     */
    private val widgetManager get() = App.appInstance?.widgetsManager

    override fun onReceive(context: Context, intent: Intent) {
        // The base receiver still dispatches the standard widget actions to onUpdate, onDisabled
        // and the other callbacks, so those run along with the custom branches below.
        super.onReceive(context, intent)
        val action: String? = intent.action

        Timber.i("WidgetProvider: onReceive(), ACTION: $action")
        when (action)  {
            "com.fenteza.biorhythms.NEXT_BUTTON_PRESSED" -> {
                // An intent without the id extra falls back to widget id 0.
                val wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                Timber.i("onReceive(), NEXT Button process: wId= $wId")
                widgetManager?.refreshWidgetData(WidgetType.MAIN, wId, action = action, true)

        }

        "com.fenteza.biorhythms.PREV_BUTTON_PRESSED" -> {
                val wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                Timber.i("onReceive(), PREV Button process: wId= $wId")
            widgetManager?.refreshWidgetData(WidgetType.MAIN, wId, action = action, true)
        }
            // Removes only the single id carried in EXTRA_APPWIDGET_ID from the manager.
            AppWidgetManager.ACTION_APPWIDGET_DELETED -> {
                val wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                Timber.i("WidgetProvider: onReceive(), Delete widget N $wId")
                widgetManager?.delWidget(wId)
        }
            "com.fenteza.biorhythms.REFRESH_DATE",
            Intent.ACTION_DATE_CHANGED -> {
                val dateCal = RhythmsTools.getCurrentDateCalendar()
                Timber.i("WidgetProvider: onReceive()",
                        "Tools.REFRESH_DATE, Current date= ${dateCal[Calendar.DAY_OF_MONTH]}.${dateCal[Calendar.MONTH]}.${dateCal[Calendar.YEAR]}")

                // A missing extra counts as true. The alarm is set up before the data refresh, so
                // the next date tick is scheduled even if the refresh does little.
                val needRefresh = intent.getBooleanExtra("com.fenteza.biorhythms.DO_REFRESH_ALARM", true)
                    widgetManager?.widgetAlarm(needRefresh, WidgetType.MAIN)
                    widgetManager?.refreshWidgetsData(WidgetType.MAIN, true)

            }

            "com.fenteza.biorhythms.LISTUSERS_USER_CHANGED" -> {
                Timber.i("WidgetProvider: onReceive(), LISTUSERS_USER_CHANGED")
                val wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                widgetManager?.refreshWidgetData(WidgetType.MAIN, wId, action = action, true)
            }

        }
    }

        /**
         * The platform calls this for periodic or newly added widgets, and the alarm is always
         * switched on before all main widgets are refreshed.
         */
        override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            super.onUpdate(context, appWidgetManager, appWidgetIds)
            Timber.i("BiorhythmsCalculator WidgetProvider: onUpdate()")
            widgetManager?.widgetAlarm(true, WidgetType.MAIN)
            widgetManager?.refreshWidgetsData(WidgetType.MAIN, true)
        }

        /**
         * The platform calls this when the last main widget is removed. The alarm is turned off
         * first, and then delAllWidgets, which takes no widget type, clears the manager's widgets.
         */
        override fun onDisabled(context: Context) {
            super.onDisabled(context)
            Timber.i("BiorhythmsCalculator WidgetProvider: onDisabled()")
            widgetManager?.widgetAlarm(false, WidgetType.MAIN)
            widgetManager?.delAllWidgets()
        }
    }
