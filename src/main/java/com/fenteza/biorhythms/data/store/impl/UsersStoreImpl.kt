/*
 * Implements the user store over two preference objects: one holds the user list and the other
 * holds the selected user's name. Each public method wraps a synchronous preferences call in
 * Single.fromCallable, subscribed and observed on the io scheduler. Callers therefore receive
 * results off the main thread and must switch threads themselves for UI work. Private sync helpers
 * let composite steps, such as resolving the selected or latest user, run inside a single
 * callable. RxJava's fromCallable turns a null result into a NullPointerException error, so
 * lookups of absent users fail rather than emit.
 */
package com.fenteza.biorhythms.data.store.impl

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler

import io.reactivex.Single

class UsersStoreImpl(
    private val userPrefs: UserPreferences,
    private val appPrefs: AppSettingsPreferences
) : UsersStore {
    override fun isEmpty(): Single<Boolean> {
        return Single.fromCallable { userPrefs.checkUserListEmpty() }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun isUserExists(userName: String?): Single<Boolean> {
        return Single.fromCallable { userPrefs.isUserInList(userName) }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun getPrevUser(currUserInfo: UserInfoHolder): Single<UserInfoHolder> {
        return Single.fromCallable<UserInfoHolder> {
            userPrefs.getPrevItemUserList(currUserInfo)
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun getNextUser(currUserInfo: UserInfoHolder): Single<UserInfoHolder> {
        return Single.fromCallable<UserInfoHolder> {
            userPrefs.getNextItemUserList(currUserInfo)
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun getLastUser(): Single<UserInfoHolder> {
        return Single.fromCallable<UserInfoHolder> { userPrefs.getLastItemUserList() }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    /**
     * A selected name that is not in the list falls back to the last stored user. A default user
     * built for an empty selection passes only if its name is found in the list.
     */
    override fun getSelectedOrLatestUser(): Single<UserInfoHolder> {
        return Single.fromCallable<UserInfoHolder> {
            val selectedUser = getSelectedUserSync()
            if (!userPrefs.isUserInList(selectedUser?.userName)) {
                getLatestUserSync()
            } else {
                selectedUser
            }
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    /**
     * Takes the last list entry and, when its name is non-empty, writes that name back as the
     * selection so later lookups find it directly. With no last entry, a default user is created
     * and the selection is left unchanged.
     */
    private fun getLatestUserSync(): UserInfoHolder {
        return userPrefs.getLastItemUserList()?.also {
            if (!it.userName.isNullOrEmpty()) appPrefs.selectedUser = it.userName
        } ?: userPrefs.createDefaultUser(false)
    }

    /**
     * An empty or null selected name yields a default user without any lookup. Otherwise the
     * stored entry is read, and that entry may be null when the name is absent.
     */
    private fun getSelectedUserSync(): UserInfoHolder? {
        return appPrefs.selectedUser.let {
            if (it.isNullOrEmpty()) userPrefs.createDefaultUser(false)
            else getUserSync(it)
        }
    }

    override fun getSelectedUser(): Single<UserInfoHolder> {
        return Single.fromCallable<UserInfoHolder> {
            getSelectedUserSync()
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun setSelectedUser(username: String?): Single<Boolean> {
        return Single.fromCallable {
            // Only a non-empty name is written; null or empty keeps the previous selection and
            // emits false. The name is not checked against the list, so selecting an unknown user
            // still emits true.
            var res = false
            if (!username.isNullOrEmpty()) {
                appPrefs.selectedUser = username
                res = true
            }
            res
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    /**
     * The addDefaultIfEmpty flag only matters when nothing is stored: one unsaved default user is added then.
     */
    override fun getUsers(addDefaultIfEmpty: Boolean): Single<List<UserInfoHolder>> {
        return Single.fromCallable {
            val list = mutableListOf<UserInfoHolder>()
            // The list is filled by populateUserList and only then tested for emptiness, so the
            // default user is added only when nothing was loaded.
            userPrefs.populateUserList(list)
            if (list.isEmpty() && addDefaultIfEmpty) {
                list.add(userPrefs.createDefaultUser(false))
            }
            // Emits a read-only copy rather than the mutable working list.
            list.toList()
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    private fun getUserSync(username: String?): UserInfoHolder? {
        return userPrefs.readUserFromList(username)
    }

    override fun getUser(username: String?): Single<UserInfoHolder> {
        return Single.fromCallable<UserInfoHolder> {
            getUserSync(username)
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun updateUser(info: UserInfoHolder): Single<UserInfoHolder> {
        return Single.fromCallable {
            updateUserSync(info)
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    override fun updateUsers(users: List<UserInfoHolder>): Single<List<UserInfoHolder>> {
        return Single.fromCallable {
            // Users are saved one after another through the same skip-or-replace path as
            // updateUser. The input list is emitted as given, defaults included. A failure partway
            // through leaves earlier users already saved.
            users.forEach {
                updateUserSync(it)
            }
            users
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    // Default users are never stored; others are replaced by removing the old entry first
    private fun updateUserSync(info: UserInfoHolder): UserInfoHolder {
        if (info.isDefault) return info
        userPrefs.delUserFromList(info.userName)
        userPrefs.updateUserList(info)
        return info
    }

    override fun deleteUser(username: String?): Single<Boolean> {
        return Single.fromCallable {
            // Emits true whether or not the name was in the list.
            userPrefs.delUserFromList(username)
            true
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }
}
