/*
 * Lists the stored users so one can be picked. setupViews reads the widget extras, reloads the
 * static user list from Prefs in sorted order and binds it to the adapter. A row click returns the
 * chosen user as a CURRENT_USER extra with RESULT_OK; when a widget id was passed, it also stores
 * the user for that widget and updates it. The add button opens UserEditorActivity with request
 * code 2, and the list is reloaded when the editor returns OK.
 */
package com.fenteza.biorhythms.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.adapter.UserListAdapter;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.util.Prefs;
import com.fenteza.biorhythms.util.WidgetUpdater;

import java.util.ArrayList;
import java.util.List;

public class ListUsersActivity extends BaseActivity
    implements android.view.View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Static and reused: reloadUsers clears and refills this same list object, so the adapter
     * holding it sees the new contents after notifyDataSetChanged.
     */
    private static List users = null;
    private static boolean isStartFromWidget = false;
    /**
     * Static, and set only when the launch intent has extras, so a launch without extras keeps the
     * value from the previous one.
     */
    private static int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private static int[] widgetIds = null;

    private User selectedUser;
    private ListView usersList = null;
    private UserListAdapter adapter = null;
    private ImageView addUserButton;
    private Button cancelButton = null;
    /**
     * Records an OK return from the editor so that cancel can report RESULT_OK.
     */
    boolean userAdded = false;

    // --------------------------------------------------------------------------------
    private void updateWidget(Context context, int currentWidgetId)
    {
        // Store the clicked user for a widget that has none yet
        if (WidgetUpdater.getWidgetUser(context, currentWidgetId) == null)
        {
            // Only a widget with no saved user stores the clicked user. Otherwise the clicked user
            // is only passed on.
            WidgetUpdater.saveWidgetUser(context, currentWidgetId, selectedUser);
        }

        // Update the widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        // Uses the static widgetId and widgetIds rather than currentWidgetId; the only caller
        // passes widgetId, so both refer to the same widget.
        WidgetUpdater.updateWidgets(getBaseContext(), appWidgetManager, selectedUser, widgetId, widgetIds, true);
    }

    // --------------------------------------------------------------------------------
    private void reloadUsers()
    {
        // Reusing the existing list keeps the reference held by the adapter valid; only the first
        // call allocates a new list.
        if (users != null)
        {
            users.clear();
        }
        else
        {
            users = new ArrayList();
        }

        Prefs.loadUsers(this, users);
        // Sorting runs after every load, so row positions follow Prefs.sortUsers rather than the
        // storage order.
        Prefs.sortUsers(users);
    }

    // --------------------------------------------------------------------------------
    @Override
    public void setupViews()
    {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.list_users_layout);
        setTitle(R.string.users_list_title);
        // Called after setContentView, so the theme drawable replaces the window background for
        // this layout.
        applyWindowBackground();

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            // User is passed from the widget:
            isStartFromWidget = b.getBoolean("com.fenteza.biorhythms.LISTUSERS_IS_START_FROM_WIDGET", false);
            // Falls back to INVALID_APPWIDGET_ID when the extra is absent, which disables the
            // widget update on a row click.
            widgetId = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // getIntArray returns null when the extra is absent.
            widgetIds = b.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        }

        // User is passed from the main activity or from the widget:
        reloadUsers();

        // setup views:
        setupListView();
    }

    // --------------------------------------------------------------------------------
    void setupListView()
    {
        usersList = (ListView) findViewById(R.id.users_list);
        // Focusable child views in a row do not take focus, so row clicks reach onItemClick.
        usersList.setItemsCanFocus(false);

        addUserButton = (ImageView) findViewById(R.id.AddUser_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        adapter = new UserListAdapter(this, users);
        usersList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // events:
        usersList.setOnItemClickListener(this);
        addUserButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 2 is the editor started by the add button; other codes are ignored.
        if (requestCode == 2)
        {
            // New user is added:
            if (resultCode == Activity.RESULT_OK)
            {
                userAdded = true;// Report this result back to caller...
                // Insert user in the list:
                reloadUsers();

                // The adapter wraps the same static list that reloadUsers refilled, so notifying
                // it is enough to show the new user.
                if (adapter != null)
                {

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
        Intent intent;
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.cancel_button:
                intent = new Intent();
                // Even on cancel the result is RESULT_OK if a user was added, so the caller can
                // refresh its own data.
                setResult(userAdded? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.AddUser_button:
                intent = new Intent(ListUsersActivity.this, UserEditorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("com.fenteza.biorhythms.EDITOR_TYPE", 1);
                // onActivityResult matches request code 2 to reload the list.
                startActivityForResult(intent, 2);
                break;

            default:
                break;
        }
    }

    // --------------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The clicked id is used as an index into users, so the adapter's item id must equal the
        // row position.
        // retrieve user:
        selectedUser = (User)users.get((int)id);
        // The widget is updated only when a valid widget id is held from the extras of this launch
        // or an earlier one.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            updateWidget(this, widgetId);
        }
        String userMessage = "onItemClick WidgetId= " + widgetId + " UserName=" + selectedUser.name;

        Intent intent = new Intent();
        // The user is sent as a Serializable extra; callers such as CompareRhythmsActivity read it
        // back under the same key.
        intent.putExtra("com.fenteza.biorhythms.CURRENT_USER", selectedUser);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // --------------------------------------------------------------------------------
}
