package com.fenteza.biorhythms.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.common.Theme;
import com.fenteza.biorhythms.common.WidgetHelper;
import com.fenteza.biorhythms.ui.view.UserListView;
import com.fenteza.biorhythms.ui.view.mtrl.MtrlButtonFlat;
import com.fenteza.biorhythms.ui.widget.UserListController;

/**
 * Lets the user pick one person, either for an app screen or while configuring a home-screen
 * widget. The choice is returned through the activity result.
 */
public class ListUsersActivity extends BaseActivity implements View.OnClickListener, UserListView.UserSelectListener {

    // services
    private UserListController controller;

    // Views
    private ViewGroup rootLayout;

    private MtrlButtonFlat cancelButton;

    // variables
    protected boolean isStartFromWidget = false;

    protected boolean isSaveSelectionEnabled = false;

    protected int widgetType = -1;

    protected int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    protected int[] widgetIds = null;

    private User selectedUser;

    /*************************************************************************
     * local methods
     *************************************************************************/

    private void readExtras() {
        // A launch without an intent or extras keeps the field defaults: not from a widget, no
        // saving, widget type -1 and the invalid widget id.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        if (extras != null) {
            // detect if user selection was made inside widget settings or from an activity
            //  (we will behave differently in each case)
            isStartFromWidget = extras.getBoolean("com.fenteza.biorhythms.LISTUSERS_IS_START_FROM_WIDGET", false);
            isSaveSelectionEnabled = extras.getBoolean("com.fenteza.biorhythms.LISTUSERS_ENABLED_SAVE_SELECTION", false);

            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            widgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            widgetType = extras.getInt("com.fenteza.biorhythms.WIDGET_TYPE", -1);

            Log.i("ListUsersActivity", "ListUsersActivity IsStartFromWidget= " + isStartFromWidget + " WidgetId=" + widgetId);
        }
    }

    private void finishWithSelection() {
        Log.i("ListUsersActivity", "onItemClick IsStartFromWidget= " + isStartFromWidget + " WidgetId= " + widgetId);

        // With nothing selected, the activity stays open and no result is set.
        if (selectedUser == null) {
            return;
        }

        // Only a launch carrying a valid widget id binds and refreshes a widget.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            bindWidget(this, widgetId);
        }

        Log.i("ListUsersActivity", "onItemClick WidgetId= " + widgetId + " UserName=" + selectedUser.name);

        Intent resultValue = new Intent();

        // behave differently if configuring widget from settings
        if (getIntent() != null && AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(getIntent().getAction())) {
            resultValue.putExtra("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE", WidgetHelper.userToBundle(selectedUser));
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }

        // Set result and finish this Activity
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * The selection is saved for this widget, replacing any user stored before, and the widgets
     * are refreshed with it.
     */
    protected void bindWidget(final Context context, final int widgetId) {
        if (selectedUser == null) {
            return;
        }

        WidgetHelper.saveWidgetUser(context, widgetId, selectedUser);

        updateWidget(selectedUser);
    }

    /**
     * Subclasses override this to choose which widgets get refreshed. Here the ids and provider
     * class come from the launch extras.
     */
    protected void updateWidget(final User user) {
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(getBaseContext());
        final Class<?> widgetProviderClass = WidgetHelper.getWidgetClass(widgetType);
        WidgetHelper.updateWidgets(getBaseContext(), widgetManager, user, widgetId, widgetIds, true, widgetProviderClass);
    }


    /*************************************************************************
     * UserList event callbacks
     *************************************************************************/

    @Override
    public void onUserAction(User user, UserListView.SelectAction action) {
        // Only SELECT ends the activity; other actions are ignored here.
        switch (action) {
            case SELECT:
                // keep user selection and terminate
                selectedUser = user;
                finishWithSelection();
                break;
        }
    }

    /*************************************************************************
     * Theme related methods
     *************************************************************************/

    @Override
    public void applyTheme(Theme theme) {
        // This guards against a call before initLayout has assigned the button.
        if (cancelButton != null) {
            cancelButton.setBackgroundColor(getResources().getColor(theme.getColorRes()));
        }
    }


    /*************************************************************************
     * Activity related methods
     *************************************************************************/

    @Override
    public void initLayout() {
        setContentView(R.layout.list_users_layout);

        setTitle(R.string.users_list_title);

        // read extras before initializing views
        readExtras();

        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);

        cancelButton = (MtrlButtonFlat) findViewById(R.id.cancelButton);

        // init controller
        controller = new UserListController(rootLayout, this, isSaveSelectionEnabled);

        // initial load
        controller.setup(widgetId, widgetIds, widgetType, isStartFromWidget);
        // The controller is set up with the widget context from the extras before the first load.
        controller.load();

        // setup selection monitor
        controller.setSelectListener(this);

        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancelButton) {
            finish();
        }
    }
}
