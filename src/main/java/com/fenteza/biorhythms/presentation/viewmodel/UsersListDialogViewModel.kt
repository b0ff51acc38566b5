/*
 * Backs a users list dialog. Each operation runs a use case or CurrentUserManager call as an Rx
 * stream, posts the result into one of several LiveData fields the view observes, and adds the
 * subscription to compositeDisposable from BaseViewModel. Errors are only logged through Timber,
 * so observers receive nothing when a call fails. Null input gets an immediate false or null post
 * instead of a call.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.manager.CurrentUserManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.usecase.DeleteUserUseCase
import com.fenteza.biorhythms.domain.usecase.GetUsersUseCase
import com.fenteza.biorhythms.domain.usecase.UpdateUserUseCase
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class UsersListDialogViewModel(
    private val currentUserManager: CurrentUserManager,
    private val appSettings: AppSettingsPreferences,
    private val getUsersUseCase: GetUsersUseCase,
    private val deleteUserUseCase: DeleteUserUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
) : BaseViewModel() {

    val getUsersLiveData = MutableLiveData<List<UserInfoHolder>>()
    val selectUserLiveData = MutableLiveData<UserInfoHolder>()
    val deleteUserLiveData = MutableLiveData<Boolean>()
    val deletedUserInfoLiveData = MutableLiveData<UserInfoHolder>()
    val updateUserLiveData = MutableLiveData<UserInfoHolder>()
    val createUserLiveData = MutableLiveData<UserInfoHolder>()

    /**
     * Returns the last list posted by getUsersList, or null before the first post. postValue hands
     * the value to the main thread asynchronously, so this can lag behind a load that has just
     * finished.
     */
    fun getLastUsersList() = getUsersLiveData.value

    fun getAlgorithm() = appSettings.algorithmType

    fun getUsersList() {
        getUsersUseCase
            .getUsers()
            .subscribe(
                { users ->
                    getUsersLiveData.postValue(users)
                },
                { throwable ->
                    Timber.e(throwable)
                }
            )
            .addTo(compositeDisposable)
    }

    fun deleteUser(user: UserInfoHolder?) {
        if (null == user) {
            deleteUserLiveData.postValue(false)
        } else {
            deleteUserUseCase
                .deleteUser(user.userName)
                .subscribe(
                    { deleteResult ->
                        deleteUserLiveData.postValue(deleteResult)
                        // Posted after the result flag so observers know which user the result
                        // refers to, and it is posted even when deleteResult is false.
                        deletedUserInfoLiveData.postValue(user)
                    },
                    { throwable ->
                        Timber.e(throwable)
                    }
                )
                .addTo(compositeDisposable)
        }
    }

    /**
     * isNewUser only picks the output field: a saved new user goes to createUserLiveData, and any
     * other saved user goes to updateUserLiveData. A null user posts null to updateUserLiveData
     * whatever the flag is.
     */
    fun updateUser(user: UserInfoHolder?, isNewUser: Boolean = false) {
        if (null == user) {
            updateUserLiveData.postValue(null)
        } else {
            updateUserUseCase
                .updateUser(user)
                .subscribe(
                    { savedUser ->
                        if (isNewUser) {
                            createUserLiveData.postValue(savedUser)
                        } else {
                            updateUserLiveData.postValue(savedUser)
                        }
                    },
                    { throwable ->
                        Timber.e(throwable)
                    }
                )
                .addTo(compositeDisposable)
        }
    }

    fun selectCurrentUser(user: UserInfoHolder?, selectEnabled: Boolean) {
        // Default users are handled like null and answered with null, so a default entry never
        // becomes the selected user.
        if (null == user || user.isDefault) {
            selectUserLiveData.postValue(null)
        } else {
            // With selection disabled the user is posted at once and not stored as the current
            // user.
            if (!selectEnabled) {
                selectUserLiveData.postValue(user)
            } else {
                // When selection is enabled, the user is stored through CurrentUserManager, and
                // the user that call emits is posted rather than the argument.
                currentUserManager
                    .selectUser(user)
                    .subscribe(
                        { selectedUser ->
                            selectUserLiveData.postValue(selectedUser)
                        },
                        { throwable ->
                            Timber.e(throwable)
                        }
                    )
                    .addTo(compositeDisposable)
            }
        }
    }
}
