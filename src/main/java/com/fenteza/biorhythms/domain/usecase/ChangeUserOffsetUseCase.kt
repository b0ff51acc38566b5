/*
 * Shifts a user's start date back or forward by a number of days, stores the result through
 * UsersStore and emits the stored user. Each public method builds the shifted holder inside
 * fromCallable, so the work runs only on subscription and on AppScheduler.io(). It then flatMaps
 * into updateUser and delivers on io as well. The passed holder is changed in place before saving.
 * A null user is replaced by userPrefs.createDefaultUser(), which is saved without any shift.
 */
package com.fenteza.biorhythms.domain.usecase

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class ChangeUserOffsetUseCase(
        private val usersStore: UsersStore,
        private val userPrefs: UserPreferences) {

    fun moveLeft(user: UserInfoHolder?, days: Int): Single<UserInfoHolder> =
            Single.fromCallable { moveOffsetLeft(user, days) }
                    .flatMap { preUser -> usersStore.updateUser(preUser) }
                    .subscribeOn(AppScheduler.io())
                    .observeOn(AppScheduler.io())


    fun moveRight(user: UserInfoHolder?, days: Int): Single<UserInfoHolder> =
            Single.fromCallable { moveOffsetRight(user, days) }
                    .flatMap { preUser -> usersStore.updateUser(preUser) }
                    .subscribeOn(AppScheduler.io())
                    .observeOn(AppScheduler.io())

    private fun moveOffsetLeft(user: UserInfoHolder?, days: Int): UserInfoHolder {
        return if (user == null) {
            userPrefs.createDefaultUser()
        } else {
            val birthDateCalendar = user.birthDate
            val currDateCalendar = user.getStartDate(-days, true)

            // Never move the start date before the birth date
            if (currDateCalendar.before(birthDateCalendar)) {
                // In the clamped case the start is pinned to the birth date and offsetDay becomes
                // 0, instead of the 7 set in every other branch.
                user.offsetDay = 0
                user.setStartDate(birthDateCalendar)
            } else {
                user.offsetDay = 7
                user.setStartDate(currDateCalendar)
            }

            user
        }
    }

    private fun moveOffsetRight(user: UserInfoHolder?, days: Int): UserInfoHolder {
        return if (user == null) {
            userPrefs.createDefaultUser()
        } else {
            // The new date is the stored start day, month and year plus days. Unlike
            // moveOffsetLeft, no bound is checked here.
            val newCalendar = RhythmsTools.changeDateCalendar(user.startDay, user.startMonth,
                    user.startYear, days)

            user.setStartDate(newCalendar)
            user.offsetDay = 7

            user
        }
    }
}
