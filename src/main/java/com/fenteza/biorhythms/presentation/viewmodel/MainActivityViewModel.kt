/*
 * Runs the main screen's actions on the current user, home-screen widgets and user backup files.
 * Each action subscribes to a manager's Rx stream, posts the result to its own LiveData and only
 * logs errors through Timber, so a failed call posts nothing. Every subscription is added to
 * compositeDisposable from BaseViewModel. Refresh and select each post to one of two LiveData
 * chosen by a flag, so observers can tell which flow produced the user. The widget id, type and
 * user fields stay set until clearWidgetInfo resets all three to null.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.domain.manager.CurrentUserManager
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.manager.UsersBackupManager
import com.fenteza.biorhythms.domain.manager.WidgetsManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.presentation.ui.App

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class MainActivityViewModel(val rhythmsMan: RhythmsDataManager,
                            private val curUserManager: CurrentUserManager,
                            private val widgetsManager: WidgetsManager,
                            private val usersBackupManager: UsersBackupManager,
                            private val appPrefs: AppSettingsPreferences) : BaseViewModel() {

    /**
     * Receives refreshUser results when refreshCurrentUserInfo is called with fromBackupManager
     * false; the backup variant below gets them when the flag is true.
     */
    val refreshCurrentUserInfoLiveData: MutableLiveData<UserInfoHolder> = MutableLiveData()
    val refreshCurrentUserInfoBackupLiveData: MutableLiveData<UserInfoHolder> = MutableLiveData()
    /**
     * Receives results from selectUser without the widget flag and also from updateUser, so an
     * observer cannot tell those two apart.
     */
    val selectCurrentUserInfoLiveData: MutableLiveData<UserInfoHolder> = MutableLiveData()
    val selectCurrentUserInfoFromWidgetLiveData: MutableLiveData<UserInfoHolder> = MutableLiveData()

    val loadUsersFileLiveData = MutableLiveData<List<UserInfoHolder>>()
    val saveUsersFileLiveData = MutableLiveData<String>()

    /**
     * Starts true; nothing in this class reads or changes it, so it only keeps the value between
     * calls.
     */
    var usersDetailsShown = true

    // Для виджетов
    var widgetId: Int? = null
    /**
     * Stored as a raw id and turned into a WidgetType only through getWidgetType, which passes
     * null on to findById when unset.
     */
    var widgetTypeInt: Int? = null
    var widgetUser: UserInfoHolder? = null

    /**
     * Null whenever App.appInstance is null.
     */
    val currentTheme
        get() = App.appInstance?.currentTheme

    val currentNightMode
        get() = appPrefs.nightModeType

    fun getWidgetType() = WidgetType.findById(widgetTypeInt)

    /**
     * Only ever sets the flag to true; nothing here sets it back to false.
     */
    fun setRefreshDateRequired() = appPrefs.setIsRefreshDateRequired(true)

    /**
     * Nothing is posted if the refresh fails.
     */
    fun refreshCurrentUserInfo(fromBackupManager: Boolean = false) {
        curUserManager.refreshUser()
                .subscribe({ userInfoHolder ->
                    if (fromBackupManager) {
                        refreshCurrentUserInfoBackupLiveData.postValue(userInfoHolder)
                    } else {
                        refreshCurrentUserInfoLiveData.postValue(userInfoHolder)
                    }
                }, {
                    // The error is only logged, so observers of both refresh LiveData stay on
                    // their last value.
                    Timber.e(it)
                }).addTo(compositeDisposable)
    }

    /**
     * Passing fromWidget true routes the result to selectCurrentUserInfoFromWidgetLiveData instead
     * of the normal selection LiveData.
     */
    fun selectUser(user: UserInfoHolder, fromWidget: Boolean = false) {
        curUserManager.selectUserAndRefresh(user)
                .subscribe({ userInfoHolder ->
                    if (fromWidget) {
                        selectCurrentUserInfoFromWidgetLiveData.postValue(userInfoHolder)
                    } else {
                        selectCurrentUserInfoLiveData.postValue(userInfoHolder)
                    }
                }, {
                    Timber.e(it)
                }).addTo(compositeDisposable)
    }

    fun updateUser(user: UserInfoHolder) {
        curUserManager.updateUser(user)
                .subscribe({ userInfoHolder ->
                    selectCurrentUserInfoLiveData.postValue(userInfoHolder)
                }, {
                    Timber.e(it)
                }).addTo(compositeDisposable)
    }

    fun refreshWidgets() = widgetsManager.refreshWidgetsData(false)

    fun updateWidgets(user: UserInfoHolder?) = widgetsManager.updateWidgetsData(user, false)

    /**
     * The uri may be null and is passed unchanged to usersImport; the imported list is posted as a
     * whole.
     */
    fun loadUsers(uri: Uri?) {
        usersBackupManager.usersImport(uri)
                .subscribe({ userList ->
                    loadUsersFileLiveData.postValue(userList)
                }, {
                    Timber.e(it)
                }).addTo(compositeDisposable)
    }

    /**
     * Posts whatever string usersExport emits, such as the path of the written file.
     */
    fun saveUsers() {
        usersBackupManager.usersExport()
                .subscribe({ filePath ->
                    saveUsersFileLiveData.postValue(filePath)
                }, {
                    Timber.e(it)
                }).addTo(compositeDisposable)
    }

    /**
     * Clears all three widget fields together so a later widget flow does not reuse a stale id,
     * type or user.
     */
    fun clearWidgetInfo() {
        widgetId = null
        widgetTypeInt = null
        widgetUser = null
    }
}
