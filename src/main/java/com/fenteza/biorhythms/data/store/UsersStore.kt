/*
 * Declares the reactive contract for reading, navigating, selecting, saving and deleting stored
 * users. Every operation returns an RxJava Single that emits one result or an error.
 */
package com.fenteza.biorhythms.data.store

import com.fenteza.biorhythms.data.dto.UserInfoHolder

import io.reactivex.Single

interface UsersStore {
    fun isEmpty(): Single<Boolean>

    fun isUserExists(userName: String?): Single<Boolean>
    fun getPrevUser(currUserInfo: UserInfoHolder): Single<UserInfoHolder>
    fun getNextUser(currUserInfo: UserInfoHolder): Single<UserInfoHolder>
    fun getLastUser(): Single<UserInfoHolder>

    fun getSelectedOrLatestUser(): Single<UserInfoHolder>
    fun getSelectedUser(): Single<UserInfoHolder>
    fun setSelectedUser(username: String?): Single<Boolean>
    /**
     * With addDefaultIfEmpty set, an empty store yields one default user.
     */
    fun getUsers(addDefaultIfEmpty: Boolean = false): Single<List<UserInfoHolder>>

    fun getUser(username: String?): Single<UserInfoHolder>
    fun updateUser(info: UserInfoHolder): Single<UserInfoHolder>
    fun updateUsers(users: List<UserInfoHolder>): Single<List<UserInfoHolder>>
    fun deleteUser(username: String?): Single<Boolean>
}
