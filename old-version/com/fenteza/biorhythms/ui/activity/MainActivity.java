/*
 * Main screen with a navigation drawer, a user list and paged screens. init builds the list and
 * drawer, opens page 0, then reads the launch extras into a pending user and screen, which
 * applyPendingState applies once and clears. A serialized user opens HOME, and a small-widget user
 * bundle opens PREDICTIONS. Page changes go through showPage, which keeps the drawer selection in
 * step with the navigator. While the drawer is open, page content is disabled and the
 * ScreenNavigator is told.
 */
package com.fenteza.biorhythms.ui.activity;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fenteza.biorhythms.R;
import com.fenteza.biorhythms.model.ListItem;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.common.AppSettings;
import com.fenteza.biorhythms.common.Theme;
import com.fenteza.biorhythms.common.WidgetHelper;
import com.fenteza.biorhythms.ui.ads.AdsController;
import com.fenteza.biorhythms.ui.screens.ScreenNavigator;
import com.fenteza.biorhythms.ui.screens.ScreenNavigator.Screen;
import com.fenteza.biorhythms.ui.view.NavigationDrawer;
import com.fenteza.biorhythms.ui.view.UserListView;

import java.io.Serializable;

public class MainActivity extends NavigationActivity implements NavigationDrawer.DrawerListener, UserListView.UserSelectListener {

    // views
    private NavigationDrawer menuView;
    private UserListView userListView;

    // controller
    private AdsController adsController;

    // extras
    private int widgetId = -1;

    private int[] widgetIds = null;

    private int widgetType = -1;

    // pending state
    private User pendingUser = null;

    private Screen pendingScreen = null;

    /*************************************************************************
     * local methods
     *************************************************************************/

    private void readExtras() {
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            widgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            widgetType = extras.getInt("com.fenteza.biorhythms.WIDGET_TYPE", -1);

            Log.i("MainActivity", ", get Extras, WidgetId= " + widgetId);

            // On first start no user or screen is restored, so the pending state stays empty and
            // applyPendingState only reloads the user list.
            if (!AppSettings.isFirstStart(this)) {
                // try to retrieve selected user and initial screen
                Serializable extraUser = extras.getSerializable("com.fenteza.biorhythms.CURRENT_USER");

                // A serialized User takes precedence over the small-widget bundle, and the two
                // open different screens: HOME for the User, PREDICTIONS for the bundle.
                if (extraUser != null && extraUser instanceof User) {
                    pendingUser = (User) extraUser;
                    pendingScreen = Screen.HOME;
                } else if (extras.containsKey("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE")) {
                    Bundle userExtras = extras.getBundle("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE");
                    pendingUser = WidgetHelper.userFromBundle(userExtras);
                    pendingScreen = Screen.PREDICTIONS;
                }
            }

            // clear
            getIntent().getExtras().clear();
            // With the intent cleared, a later readExtras call finds no intent and sets no pending
            // state.
            setIntent(null);
        }
    }

    /**
     * The pending user is pushed into the list before the screen switch, so the chosen screen
     * opens with that user. Both fields are reset at the end, so each pending value is applied
     * only once.
     */
    private void applyPendingState() {
        // apply user from extras
        if (pendingUser != null) {
            userListView.configure(widgetId, widgetIds, widgetType, true);
            userListView.loadUser(pendingUser);
        }

        // select initial screen (overrides previous selection)
        if (pendingScreen != null) {
            // This switch replaces the page 0 that init opened. It is not animated, and the drawer
            // selection is then synced.
            showScreen(pendingScreen, false);
            syncNavigation();
        } else if (userListView != null) {
            // will refresh users list
            userListView.loadUsers();
        }

        pendingUser = null;
        pendingScreen = null;
    }

    private void refreshMenu() {
        if (menuView != null) {
            menuView.rebuild();
        }
    }

    /*************************************************************************
     * Menu related methods
     *************************************************************************/

    @Override
    public void onItemClick(ListItem item, int position) {
        // A drawer position need not match a page index. When the item carries a Screen, the
        // navigator's index for it is used instead; for example, an item at position 3 whose
        // Screen sits at index 1 opens page 1.
        int index = position;
        if (item.getData() != null && item.getData() instanceof Screen) {
            // select corresponding item from the actual adapter
            Screen screen = (Screen) item.getData();
            index = getScreenNavigator().indexOf(screen);
        }

        // From the menu, so the drawer selection is synced and the drawer closed.
        showPage(index, false, true);
    }

    @Override
    public void onUserAction(User user, UserListView.SelectAction action) {
        // A SELECT jumps to page 0 and closes the drawer. The navigator then gets every action,
        // SELECT included, whenever it exists.
        if (UserListView.SelectAction.SELECT.equals(action)) {
            showPage(0, false, true);
        }

        if (getScreenNavigator() != null) {
            getScreenNavigator().onUserAction(user, action);
        }

    }

    /*************************************************************************
     * Theme related methods
     *************************************************************************/


    @Override
    public void applyTheme(Theme theme) {
        // menuView and userListView are used without null checks, so this relies on init having
        // created them.
        super.applyTheme(theme);

        // update menu users avatar
        menuView.refreshColors();

        // update user list
        userListView.refresh();
    }

    /*************************************************************************
     * Navigation and menu related helpers
     *************************************************************************/

    public void showScreen(Screen screen) {
        // This one-argument form always animates.
        showPage(getScreenNavigator().indexOf(screen), true);
    }

    public void showScreen(Screen screen, boolean withAnimation) {
        showPage(getScreenNavigator().indexOf(screen), withAnimation);
    }

    public void showPage(int page, boolean withAnimation) {
        showPage(page, withAnimation, false);
    }

    public void showPage(int page, boolean withAnimation, boolean fromMenu) {
        // navigate to the page
        openPage(page, withAnimation);

        // sync menu selection and close the menu if requested
        if (menuView != null) {
            // Passing false to select; the drawer is closed only for menu-driven navigation.
            menuView.select(page, false);
            if (fromMenu) {
                menuView.close();
            }
        }
    }

    /*************************************************************************
     * Activity related methods
     *************************************************************************/

    @Override
    public void init() {
        // The views must exist before showPage(0), because showPage updates menuView. readExtras
        // and applyPendingState come last so a pending screen can replace the default page.
        super.init();

        setHomeIcon(getResources().getDrawable(R.drawable.ic_navigation_menu));

        View rootView = findViewById(R.id.main_layout);

        // initialize user list view
        userListView = new UserListView(rootView, this);
        userListView.setSelectListener(this);

        // initialize menu
        menuView = new NavigationDrawer(this, rootView);
        menuView.setDrawerListener(this);

        // open home page by default
        showPage(0, true);

        adsController = new AdsController(this, rootView);

        // INITIAL STATE
        readExtras();

        // apply initial state
        applyPendingState();
    }

    @Override
    protected void navigateBack() {
        // An open drawer is closed first. At the root page with the drawer closed, back only
        // rebuilds the menu instead of leaving the app.
        if (isDrawerOpen()) {
            menuView.close();
        } else if (getNavigator().isRoot()) {
            refreshMenu();
        } else {
            goBack();
        }
    }

    public void goBack() {
        if (!getNavigator().isRoot()) {
            // A negative previous index leaves the current page unchanged.
            int page = getNavigator().previousIndex();
            if (page >= 0) {
                showPage(page, false);
            }
        } else {
            // close app
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back goes through navigateBack, which closes the drawer, so it
        // cannot close the app.
        if (isDrawerOpen()) {
            navigateBack();
        } else {
            goBack();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (userListView != null) {
            // The user list is released after the activity's own teardown; it is skipped if init
            // never created it.
            userListView.destroy();
        }
    }

    /*************************************************************************
     * DrawerListener methods
     *************************************************************************/

    @Override
    public void onDrawerClosed(View drawerView) {
        // re-enable page navigator
        setContentEnabled(true);

        // Page interaction is turned back on here after being disabled in onDrawerOpened.
        if (getScreenNavigator() != null) {
            getScreenNavigator().onDrawerStateChanged(false);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // disable page navigator
        setContentEnabled(false);

        if (getScreenNavigator() != null) {
            getScreenNavigator().onDrawerStateChanged(true);
        }
    }

    public boolean isDrawerOpen() {
        // Before init creates the drawer this reports closed, so back presses go straight to
        // goBack.
        if (menuView != null) {
            return menuView.isOpen();
        }

        return false;
    }

    /*************************************************************************
     * public accessors
     *************************************************************************/

    public UserListView getUserListView() {
        return userListView;
    }

    public ScreenNavigator getScreenNavigator() {
        // The cast assumes NavigationActivity created a ScreenNavigator; any other navigator type
        // throws ClassCastException.
        return (ScreenNavigator) getNavigator();
    }
}
