/*
 * Loads the selected or latest stored user, pushes it into the rhythms data manager and triggers
 * its rhythm or graph calculations, all as Rx streams on the IO scheduler. The select and update
 * methods chain streams with concatWith, so subscribers receive each step's result in order,
 * ending with the refreshed user.
 */
package com.fenteza.biorhythms.presentation.manager

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.domain.manager.CurrentUserManager
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.usecase.UpdateUserUseCase
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Calendar

class CurrentUserManagerImpl(
    internal val rhythmsMan: RhythmsDataManager,
    private val usersStore: UsersStore,
    private val updateUserUseCase: UpdateUserUseCase
) : CurrentUserManager {

    private fun refreshGraphInfo(user: UserInfoHolder): UserInfoHolder {
        rhythmsMan.calcGraphValues()
        return user
    }

    /**
     * The manager's user is replaced when forced or when it differs from the stored one. Rhythm
     * values are recalculated either way, and the manager's user is returned, falling back to the
     * loaded one.
     */
    override fun refreshUser(replaceUser: Boolean): Single<UserInfoHolder> {
        return usersStore.getSelectedOrLatestUser()
            .map { user ->
                if (replaceUser || (rhythmsMan.selectedUser != user))
                    rhythmsMan.selectedUser = user
                rhythmsMan.calcRhythmsValues()
                rhythmsMan.selectedUser ?: user
            }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun refreshUserAndGraphInfo(replaceUser: Boolean): Single<UserInfoHolder> {
        return usersStore.getSelectedOrLatestUser()
            .map { user ->
                if (replaceUser || (rhythmsMan.selectedUser != user))
                    rhythmsMan.selectedUser = user
                refreshGraphInfo(rhythmsMan.selectedUser ?: user)
            }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }


    /**
     * Moves the start date so that today falls offsetDay days after it, then saves the user
     * through the update use case.
     */
    override fun setUserCurrentStartDate(user: UserInfoHolder): Single<UserInfoHolder> {
        return Single.fromCallable { setUserCurrentStartDateSync(user) }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
            .flatMap { updatedUser ->
                updateUserUseCase.updateUser(updatedUser)
            }
    }

    private fun setUserCurrentStartDateSync(user: UserInfoHolder?): UserInfoHolder? {
        val date: Calendar = RhythmsTools.getCurrentDateCalendar()
        // For example, offsetDay 3 sets the start date to three days before today; with a null
        // user the date stays at today and nothing is set.
        date.add(Calendar.DAY_OF_MONTH, -(user?.offsetDay ?: 0))
        user?.setStartDate(date)

        return user
    }

    /**
     * Marks the user as selected by name only if that name exists in the store; the result is the
     * given info on success and null otherwise.
     */
    override fun selectUser(info: UserInfoHolder): Single<UserInfoHolder?> {
        val searchName = info.userName
        return usersStore
            .isUserExists(searchName)
            .flatMap { userExists ->
                if (userExists == true)
                    usersStore.setSelectedUser(searchName)
                else
                    Single.fromCallable { false }
            }
            .map {
                if (it == true) info else null
            }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    /**
     * Emits the selectUser result, then the refreshed user, in that order.
     */
    override fun selectUserAndRefresh(user: UserInfoHolder): Flowable<UserInfoHolder?> {
        return selectUser(user)
            .concatWith(refreshUser())
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }


    /**
     * Saves the user, selects it by name, then refreshes it, emitting each result in turn; each
     * step starts only after the previous one succeeds.
     */
    override fun updateUser(user: UserInfoHolder): Flowable<UserInfoHolder?> {
        return updateUserUseCase.updateUser(user)
            .concatWith(selectUser(user))
            .concatWith(refreshUser())
    }
}
