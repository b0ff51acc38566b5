/*
 * Home screen view model: it exposes the user selected in RhythmsDataManager and pushes each
 * updated UserInfoHolder through refreshCurrentUserInfoLiveData. Each action (refresh, offset
 * shift, user edit, date pick) subscribes to an Rx stream from a manager or use case. It posts the
 * emitted user on success and logs failures with Timber. Every subscription is added to
 * compositeDisposable, so it is disposed together with the view model. setUserSelectedDate changes
 * the current user in place before handing it to updateUser.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.manager.CurrentUserManager
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.usecase.ChangeUserOffsetUseCase
import com.fenteza.biorhythms.domain.usecase.UpdateUserUseCase
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

class HomeViewModel(private val rhythmsDataManager: RhythmsDataManager,
                    private val currentUserManager: CurrentUserManager,
                    private val changeUserUseCase: ChangeUserOffsetUseCase,
                    private val updateUserUseCase: UpdateUserUseCase,
                    private val appSettingsPreferences: AppSettingsPreferences) : BaseViewModel() {

    /**
     * Current user information holder live data with notifies
     * about updating user information
     */
    val refreshCurrentUserInfoLiveData: MutableLiveData<UserInfoHolder> = MutableLiveData()

    val currentUser: UserInfoHolder?
        get() = rhythmsDataManager.selectedUser

    val currentUserOffset: Int
        get() {
            // With no selected user the offset falls back to 7, the same value setUserSelectedDate
            // assigns when the start date sits seven days before the chosen day.
            return currentUser?.offsetDay ?: 7
        }

    val isRefreshDateRequired: Boolean
        get() = appSettingsPreferences.isRefreshDateRequired()

    val isRefreshOnStartup: Boolean
        get() = appSettingsPreferences.isRefreshOnStartup

    fun getRhythmsDataManager(): RhythmsDataManager {
        return rhythmsDataManager
    }

    private fun resetIsRefreshDateRequired() {
        appSettingsPreferences.setIsRefreshDateRequired(false)
    }

    /**
     * On startup the refreshed user is chained through setUserCurrentStartDate before it is
     * posted; otherwise the refreshed user is posted as emitted.
     */
    fun refreshUserInfo(isRefreshOnStartup: Boolean = false) {
        currentUserManager.refreshUserAndGraphInfo(isRefreshOnStartup)
                .let {
                    if (isRefreshOnStartup) {
                        it.flatMap { user ->
                            currentUserManager.setUserCurrentStartDate(user)
                        }
                    } else {
                        it
                    }
                }
                .subscribe({
                    // The refresh-date flag is cleared only on success, so a failed refresh leaves
                    // it set for the next check.
                    resetIsRefreshDateRequired()
                    refreshCurrentUserInfoLiveData.postValue(it)
                }, {
                    Timber.e(it)
                })
                .addTo(compositeDisposable)
    }

    fun moveUserOffsetLeft(offset: Int) {
        // currentUser is passed as read at call time, which may be null; the emitted user replaces
        // the live data value.
        changeUserUseCase.moveLeft(currentUser, offset)
                .subscribe({
                    refreshCurrentUserInfoLiveData.postValue(it)
                }, {
                    Timber.e(it)
                })
                .addTo(compositeDisposable)
    }

    fun moveUserOffsetRight(offset: Int) {
        changeUserUseCase.moveRight(currentUser, offset)
                .subscribe({
                    refreshCurrentUserInfoLiveData.postValue(it)
                }, {
                    Timber.e(it)
                })
                .addTo(compositeDisposable)
    }

    fun updateUser(info: UserInfoHolder) {
        updateUserUseCase.updateUser(info)
                .subscribe({
                    refreshCurrentUserInfoLiveData.postValue(it)
                }, {
                    Timber.e(it)
                })
                .addTo(compositeDisposable)
    }

    /**
     * The graph start is the selected day minus seven, clamped to the birth date. For example,
     * selecting March 10 gives start March 3 with offset 7; with a birth date of March 5 the start
     * becomes March 5 with offset 0. Nothing happens when no user is selected.
     */
    fun setUserSelectedDate(selDate: Calendar) {
        val userInfo = currentUser
        if (userInfo != null) {
            val selCalendar = RhythmsTools.getDMYCalendar(selDate)
            val birthDate = userInfo.birthDate
            // start the graph seven days before the selected date
            selCalendar.add(DAY_OF_MONTH, -7)
            // Calendar comparison uses compareTo, so this orders the two dates by their time
            // values.
            if (selCalendar < birthDate) {
                // if selected calendar date less then birth date, then set birth date as start date
                userInfo.startDay = birthDate[DAY_OF_MONTH]
                userInfo.startMonth = birthDate[MONTH]
                userInfo.startYear = birthDate[YEAR]
                userInfo.offsetDay = 0
            } else {
                userInfo.startDay = selCalendar[DAY_OF_MONTH]
                userInfo.startMonth = selCalendar[MONTH]
                userInfo.startYear = selCalendar[YEAR]
                userInfo.offsetDay = 7
            }
            // The mutated holder is persisted through updateUser, which also posts the result to
            // refreshCurrentUserInfoLiveData.
            this.updateUser(userInfo)
        }
    }
}
