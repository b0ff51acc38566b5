/*
 * Drives the larger home-screen widget, which adds previous and next navigation to what the small
 * widget does. onReceive lets the base provider dispatch the standard widget broadcasts, then
 * handles four custom cases. A navigation press redraws one widget from the state
 * WidgetTools.navigateWidgetState returns. A user change and a date refresh act on every id
 * registered for this provider, and a deletion drops one widget. Date refreshes run on a worker
 * thread kept alive by goAsync, onUpdate starts its own worker, and onDisabled passes false to
 * setRefreshAlarm before releasing WidgetTools.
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
 * Widget Provider
 * for Biorhythms Android application
 */
public class WidgetProvider extends AppWidgetProvider {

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
        for (int i = 0; i < appWidgetIds.length; i++) {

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
        		// redraws it, passing the full id array and true each time. An empty array draws
        		// nothing.
        		updateWidgets(context, appWidgetManager, appWidgetIds);
				WidgetTools.setRefreshAlarm(context, doRefresh, WidgetProvider.class);
				// finish must follow both calls, because it ends the broadcast that goAsync kept
				// open.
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
            	
				// Uses the bulk WidgetTools.updateWidgets rather than the private loop, and always
				// passes true to setRefreshAlarm, unlike the date path, which follows
				// DO_REFRESH_ALARM.
				WidgetTools.updateWidgets(
						context, appWidgetManager,
						appWidgetIds, WidgetProvider.class);
				WidgetTools.setRefreshAlarm(context, true, WidgetProvider.class);
            }
        });

        // onUpdate returns once this thread is started, and the redraw and alarm setup complete
        // later.
        updateThread.start();
    }
      
    @Override
	public void onDisabled(Context context) {
    	
    	AppLog.log(
    			"BiorhythmsCalculator WidgetProvider: onDisabled()",
    			"WidgetProvider: onDisabled()");
    	
		// Passing false to setRefreshAlarm happens before WidgetTools.release.
		WidgetTools.setRefreshAlarm(context, false, getClass());
		WidgetTools.release(context);
	}
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first keeps standard broadcasts (update, deleted, disabled) routed to
        // onUpdate, onDeleted and onDisabled. Actions that match none of the branches below are
        // handled only there.
        super.onReceive(context, intent);
        String action = intent.getAction();

        AppLog.log(
        		"BiorhythmsCalculator WidgetProvider: onReceive() Start",
        		"WidgetProvider ACTION: " + action);

        ComponentName thisAppWidget = new ComponentName(
                context.getPackageName(),
                WidgetProvider.class.getName());
        
        AppWidgetManager appWidgetManager = 
        		AppWidgetManager.getInstance(context);
        
        // Ids of every placed instance of this provider. They are fetched for each broadcast,
        // though the navigation and deletion branches act on a single id instead.
        int[] appWidgetIds = appWidgetManager
                .getAppWidgetIds(thisAppWidget);        

        // Both navigation actions share one branch. The action string itself goes to
        // navigateWidgetState, which returns the new state for the given widget id.
        if ("com.fenteza.biorhythms.PREV_BUTTON_PRESSED".equals(action) ||
        		"com.fenteza.biorhythms.NEXT_BUTTON_PRESSED".equals(action)) {
        	
      	  	// INVALID_APPWIDGET_ID when the intent carries no widget id.
      	  	int wId = intent.getIntExtra(
          		  AppWidgetManager.EXTRA_APPWIDGET_ID,
          		  AppWidgetManager.INVALID_APPWIDGET_ID);
            
      	  	String logTag;
      	  	String logMessage;

      	  	// Only the log text depends on which button was pressed; for example, a next press on
      	  	// widget 7 logs "NEXT Button process: wId= 7".
      	  	if ("com.fenteza.biorhythms.PREV_BUTTON_PRESSED".equals(action)) {
      	  		logTag = "onReceive(), PREV Button process: ";
      	  		logMessage = "PREV Button process: wId= " + wId;
      	  	} else {
      	  		logTag = "onReceive(), NEXT Button process: ";
      	  		logMessage = "NEXT Button process: wId= " + wId;
      	  	}

        	AppLog.log(
        			logTag,
        			logMessage);

      	  	// Runs on the receiver thread, so the navigated state is computed and the widget
      	  	// redrawn before onReceive returns. As in the other redraws, the full id list and true
      	  	// are passed along.
      	  	WidgetTools.updateWidget(
      	  			context,
      	  			appWidgetManager,
      	  			WidgetTools.navigateWidgetState(
            		  context,
            		  wId, action),
      	  			wId,
      	  			appWidgetIds,
      	  			true,
      	  			getClass());
      	  	
        } else if ("com.fenteza.biorhythms.LISTUSERS_USER_CHANGED".equals(action)) {

            // INVALID_APPWIDGET_ID when the intent carries no widget id.
            int wId = intent.getIntExtra(
            		AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // onUserChanged receives the full id list together with the single id from the intent.
            WidgetTools.onUserChanged(
            		context,
            		appWidgetManager,
            		appWidgetIds, wId,
            		getClass());
            	
        } else if (
        		"com.fenteza.biorhythms.REFRESH_DATE".equals(action) ||
        		Intent.ACTION_DATE_CHANGED.equals(action)) {

    		// Calendar.MONTH counts from zero, so March is logged as 2.
    		AppLog.log(
    				"WidgetProvider: onReceive()",
    				"Tools.REFRESH_DATE, Current date= " +
    				GregorianCalendar.getInstance().get(Calendar.DAY_OF_MONTH) + "." +
    				GregorianCalendar.getInstance().get(Calendar.MONTH) + "." +
    				GregorianCalendar.getInstance().get(Calendar.YEAR)
    				);
    		
    		// The alarm is set here with false, then set again in refreshAsync with doRefresh
    		// after the widgets are redrawn.
    		WidgetTools.setRefreshAlarm(context, false, getClass());
    		
    		// Defaults to true, so a date broadcast without this extra, such as the system date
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
            		"WidgetProvider: onReceive()",
            		"Delete widget N" + widgetId);
            
            // Only the intent's id is used; the id list looked up above is not consulted.
            WidgetTools.deleteWidget(context, widgetId);
        }
    }

    @Override
    public void onUpdate(
    		Context context,
    		AppWidgetManager appWidgetManager,
    		int[] appWidgetIds) {
    	
    	AppLog.log(
    			"BiorhythmsCalculator WidgetProvider: onUpdate() Start",
    			"WidgetProvider: onUpdate()");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

    	// The worker receives the ids the system passed to onUpdate, not the full lookup that
    	// onReceive performs.
    	updateWidgetsAsync(context, appWidgetManager, appWidgetIds);
    }
}
