/*
 * Receives home-screen widget broadcasts and hands the work to WidgetUpdater. Each intent first
 * goes through the base provider's dispatch, and then its action is matched against the custom
 * actions. The previous and next buttons each navigate and redraw one widget. A date refresh
 * redraws every widget and, by default, sets the refresh alarm again. A user change is handed to
 * updateWidgetsForUser, and a deleted widget has its data removed. onUpdate redraws the given
 * widgets and sets the alarm, and onDisabled calls setRefreshAlarm with false.
 */
package com.fenteza.biorhythms.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenteza.biorhythms.tools.WidgetUpdater;

public class WidgetProvider extends AppWidgetProvider
{
	@Override
	public void onDisabled(Context context) {
		WidgetUpdater.setRefreshAlarm(context, false);
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class turns the standard widget actions into calls to onUpdate, onDeleted and
		// the like. The deleted action is also matched again below.
		super.onReceive(context, intent);
		final String action = intent.getAction();
		final ComponentName name = new ComponentName(context.getPackageName(), WidgetProvider.class.getName());
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The ids of every placed widget of this provider are passed on with each update.
		final int[] wIdList = manager.getAppWidgetIds(name);

		if (action.equals("com.fenteza.biorhythms.PREV_BUTTON_PRESSED")) {
			// A missing widget id extra gives INVALID_APPWIDGET_ID.
			final int wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// The action string itself is passed to navigateWidget, so the previous and next
			// branches make the same calls.
			WidgetUpdater.updateWidget(context, manager, WidgetUpdater.navigateWidget(context, wId, action), wId, wIdList, true);
		}
		else if (action.equals("com.fenteza.biorhythms.NEXT_BUTTON_PRESSED")) {
			final int wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			WidgetUpdater.updateWidget(context, manager, WidgetUpdater.navigateWidget(context, wId, action), wId, wIdList, true);
		}
		else if (action.equals("com.fenteza.biorhythms.REFRESH_DATE")) {
			this.refreshWidgets(context, manager, wIdList);
			// The alarm is set again unless the intent explicitly carries false for this extra.
			if (intent.getBooleanExtra("com.fenteza.biorhythms.DO_REFRESH_ALARM", true)) {
				WidgetUpdater.setRefreshAlarm(context, true);
			}
		}
		else if (action.equals("com.fenteza.biorhythms.LISTUSERS_USER_CHANGED")) {
			WidgetUpdater.updateWidgetsForUser(context, manager, wIdList, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
		}
		else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			final int wId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			WidgetUpdater.deleteWidget(context, wId);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds)
	{
		super.onUpdate(context, manager, widgetIds);
		WidgetUpdater.updateAllWidgets(context, manager, widgetIds);
		WidgetUpdater.setRefreshAlarm(context, true);
	}
	
	private void refreshWidgets(Context context, AppWidgetManager manager, int[] widgetIds)
	{
		for (int i = 0; i < widgetIds.length; ++i) {
			final int widgetID = widgetIds[i];
			// Each widget is redrawn from the data loaded for its own id.
			WidgetUpdater.updateWidget(context, manager, WidgetUpdater.loadWidgetData(context, widgetID), widgetID, widgetIds, true);
		}
	}
}
