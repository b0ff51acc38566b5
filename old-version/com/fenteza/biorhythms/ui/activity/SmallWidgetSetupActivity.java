/*
 * Small-widget setup screen that reuses the whole ListUsersActivity selection flow. It only
 * replaces updateWidget, so the chosen user refreshes every installed small widget found through
 * WidgetHelper.
 */
package com.fenteza.biorhythms.ui.activity;

import android.appwidget.AppWidgetManager;

import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.common.WidgetHelper;
import com.fenteza.biorhythms.ui.widget.SmallWidgetProvider;

public class SmallWidgetSetupActivity extends ListUsersActivity {

    /*************************************************************************
     * local methods
     *************************************************************************/

    @Override
    protected void updateWidget(final User user) {
        // update previously installed widgets
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        // The ids come from WidgetHelper for SmallWidgetProvider rather than from the launch
        // extras, so widgetType plays no part here.
        int[] appWidgetIds = WidgetHelper.getWidgetIds(this, SmallWidgetProvider.class);
        WidgetHelper.updateWidgets(getBaseContext(), widgetManager, user, widgetId, appWidgetIds, true, SmallWidgetProvider.class);
    }
}
