/*
 * Holds app-wide state for the process. onCreate stores the instance, so getInstance returns null
 * until onCreate has run. The current user is read and written under a static lock. The theme is
 * loaded lazily from AppSettings and then cached.
 */
package com.fenteza.biorhythms;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.fenteza.biorhythms.model.User;
import com.fenteza.biorhythms.common.AppSettings;
import com.fenteza.biorhythms.common.Theme;

public class MainApplication extends Application {

    // guards currentUser
    static private Object lock = new Object();
    private User currentUser;

    private Theme theme;

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    public void setCurrentUser(User currentUser) {
        synchronized (lock) {
            this.currentUser = currentUser;
        }
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Theme getAppTheme() {
        if (theme != null) {
            return theme;
        }

        // The first call loads the saved theme and falls back to Theme.RED when none is stored;
        // later calls return the cached value. setTheme does not take the lock.
        theme = AppSettings.loadTheme(this);

        if (theme == null) {
            theme = Theme.RED;
        }

        setTheme(theme);
        return theme;
    }

    public User getCurrentUser() {
        synchronized (lock) {
            return currentUser;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // init Logger
        a.a.a_2.a(new a.a.a_2.a_3());

        // init AdMob
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }
}
