/*
 * Drives the small home-screen widget. onReceive lets the base provider dispatch the standard
 * widget broadcasts, then handles a user change and a date refresh across every widget id
 * registered for this provider, and a deletion for one id. Redrawing and alarm setup go through
 * WidgetTools on a new thread, and the date path holds the broadcast open with goAsync until that
 * thread calls finish. onUpdate redraws and arms the refresh alarm, while onDisabled passes false
 * to setRefreshAlarm and then releases WidgetTools.
 */
package com.fenteza.biorhythms.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenteza.biorhythms.util.WidgetTools;
import debug.log.AppLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Small Widget Provider
 * for Biorhythms Android application
 */
public class SmallWidgetProvider extends AppWidgetProvider {

    /**
     * Sets widget.
     *
     * @param context
     * @param appWidgetManager
     */
    private void updateWidgets(
    		Context context,
    		AppWidgetManager appWidgetManager,
    		int[] appWidgetIds) {

        // Number of widgets
        for (int i = 0; i < appWidgetIds.length; i++)
        {
            // Get each widget Id
            int appWidgetId = appWidgetIds[i];

            // Run task of prepare and initialize widget
            WidgetTools.updateWidget(
            		context, appWidgetManager,
            		WidgetTools.loadWidgetState(context, appWidgetId),
    				appWidgetId, appWidgetIds, true, getClass());
        }
    }

    /**
     * Refresh all widgets in a separate thread.
     *
     * @param context
     * @param doRefresh 
     * @param appWidgetManager
     * @param appWidgetIds
     */
    private void refreshAsync(
    		final Context context,
    		final boolean doRefresh,
    		final AppWidgetManager appWidgetManager,
    		final int[] appWidgetIds) {

        // Runs off the receiver's main thread. Widgets are redrawn first, then the refresh alarm
        // is re-armed using the caller's doRefresh flag. goAsync keeps the broadcast, and so the
        // process, alive until the thread has finished.
        final PendingResult pendingResult = goAsync();
        Thread updateThread = new Thread(new Runnable() {
            @Override
            public void run() {	
        		// updateWidgets loads each id's stored state with WidgetTools.loadWidgetState and
        		// redraws it, passing the full id array and true on every call. An empty array
        		// draws nothing.
        		updateWidgets(context, appWidgetManager, appWidgetIds);
				WidgetTools.setRefreshAlarm(
						context, doRefresh, SmallWidgetProvider.class);
				// finish has to run after both calls, since it ends the broadcast that goAsync
				// held open.
				pendingResult.finish();
            }
        });

        updateThread.start();
    }

    /**
     * Update all widgets in a separate thread.
     *
     * @param context
     * @param appWidgetManager
     * @param appWidgetIds
     */
    private void updateWidgetsAsync(
    		final Context context,
    		final AppWidgetManager appWidgetManager,
    		final int[] appWidgetIds) {

        Thread updateThread = new Thread(new Runnable() {
            @Override
            public void run() {	
            	
				// Uses the bulk WidgetTools.updateWidgets rather than the private per-id loop. It
				// always passes true to setRefreshAlarm, whereas the date path follows
				// DO_REFRESH_ALARM.
				WidgetTools.updateWidgets(
						context, appWidgetManager,
						appWidgetIds, SmallWidgetProvider.class);
				WidgetTools.setRefreshAlarm(
						context, true, SmallWidgetProvider.class);

            }
        });

        // onUpdate returns as soon as this thread starts, and the redraw and alarm setup complete
        // afterwards.
        updateThread.start();
    }    
    
    @Override
    public void onDisabled(Context context) {
    	
    	AppLog.log(
    			"BiorhythmsCalculator SmallWidgetProvider: onDisabled()",
    			"SmallWidgetProvider: onDisabled()");
    	
		// The alarm call with false comes before WidgetTools.release.
		WidgetTools.setRefreshAlarm(
				context, false, getClass());
		WidgetTools.release(context);
	}
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets standard broadcasts such as update, deleted and disabled still
        // reach onUpdate, onDeleted and onDisabled. Actions not matched below are handled only
        // there.
        super.onReceive(context, intent);

        String action = intent.getAction();
        
        AppLog.log(
        		"BiorhythmsCalculator SmallWidgetProvider: onReceive() Start",
        		"SmallWidgetProvider ACTION: " + action);

        ComponentName thisAppWidget = new ComponentName(
                context.getPackageName(),
                SmallWidgetProvider.class.getName());
        
        AppWidgetManager appWidgetManager = 
        		AppWidgetManager.getInstance(context);
        
        // These are the ids of every placed instance of this provider. They are looked up for each
        // broadcast even though the deletion branch does not use them.
        int[] appWidgetIds = 
        		appWidgetManager.getAppWidgetIds(thisAppWidget);        

        // The action strings must equal those used by whatever sends these broadcasts. An action
        // that matches no branch gets no further handling here.
        if ("com.fenteza.biorhythms.LISTUSERS_USER_CHANGED".equals(action)) {

            // INVALID_APPWIDGET_ID when the intent carries no widget id.
            int wId = intent.getIntExtra(
            		AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // onUserChanged receives both the full id list and the single id taken from the
            // intent.
            WidgetTools.onUserChanged(
            		context, appWidgetManager, appWidgetIds, wId,
            		getClass());

        } else if (
        		"com.fenteza.biorhythms.REFRESH_DATE".equals(action) ||
        		Intent.ACTION_DATE_CHANGED.equals(action)) {

    		// Calendar.MONTH is zero-based, so the middle number logged is one less than the usual
    		// month number; March logs as 2.
    		AppLog.log(
    				"SmallWidgetProvider: onReceive()",
    				"Tools.REFRESH_DATE, Current date= " +
    				GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH) + "." +
    				GregorianCalendar.getInstance().get(Calendar.MONTH) + "." +
    				GregorianCalendar.getInstance().get(Calendar.YEAR)
    				);
    		
    		// The alarm is first set with false here, then set again inside refreshAsync with
    		// doRefresh once the widgets are redrawn.
    		WidgetTools.setRefreshAlarm(context, false, getClass());
    		
    		// The default is true, so a broadcast without this extra, such as the system date
    		// change, ends with the alarm re-armed.
    		boolean doRefresh = intent.getBooleanExtra(
    				"com.fenteza.biorhythms.DO_REFRESH_ALARM", true);
    		
            refreshAsync(
            		context, doRefresh,
            		appWidgetManager, appWidgetIds);

    	} else if (
    			AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
    		
            // INVALID_APPWIDGET_ID when the intent carries no widget id.
            int widgetId = intent.getIntExtra(
            		AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            
            AppLog.log(
            		"SmallWidgetProvider: onReceive()",
            		"Delete widget N" + widgetId);
            
            // Only the id from the intent is passed; the id list looked up above plays no part in
            // a deletion.
            WidgetTools.deleteWidget(context, widgetId);
        }
    }

    @Override
    public void onUpdate(
    		Context context,
    		AppWidgetManager appWidgetManager,
    		int[] appWidgetIds) {
    	
    	AppLog.log(
    			"BiorhythmsCalculator SmallWidgetProvider: onUpdate() Start",
    			"SmallWidgetProvider: onUpdate()");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    	// The worker gets the ids the system passed in, not the full lookup that onReceive
    	// performs.
    	updateWidgetsAsync(context, appWidgetManager, appWidgetIds);
    }
}
