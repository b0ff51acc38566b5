/*
 * Manages a stored list of users that are looked up by userName strings. It covers creating a
 * default user, replacing the whole list, adding or updating one entry, lookup, deletion, an
 * emptiness check and moving to the next, previous or last entry.
 */
package com.fenteza.biorhythms.domain.settings

import com.fenteza.biorhythms.data.dto.UserInfoHolder

interface UserPreferences {

    /**
     * addNewUser defaults to false; the result type is non-null.
     */
    fun createDefaultUser(addNewUser: Boolean = false): UserInfoHolder

    fun populateUserList(listUsers: List<UserInfoHolder>?)

    fun updateUserList(newUser: UserInfoHolder)

    fun readUserFromList(userName: String?): UserInfoHolder?

    fun delUserFromList(userName: String?)

    fun isUserInList(userName: String?): Boolean

    fun checkUserListEmpty(): Boolean

    fun getNextItemUserList(userInfoHolder: UserInfoHolder): UserInfoHolder?

    fun getPrevItemUserList(userInfoHolder: UserInfoHolder): UserInfoHolder?

    fun getUserInfo(strName: String?, dataStr: String?): UserInfoHolder?

    fun getLastItemUserList(): UserInfoHolder?
}
