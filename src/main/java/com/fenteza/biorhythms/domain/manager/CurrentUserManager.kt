/*
 * Declares the current-user operations as RxJava streams: four methods emit a single
 * UserInfoHolder through Single, while selectUserAndRefresh and updateUser return a Flowable of
 * nullable holders. The recalcUser and setupNewUser flags default to false.
 */
package com.fenteza.biorhythms.domain.manager

import com.fenteza.biorhythms.data.dto.UserInfoHolder

import io.reactivex.Flowable
import io.reactivex.Single

interface CurrentUserManager {

    fun setUserCurrentStartDate(infoHolder: UserInfoHolder): Single<UserInfoHolder>

    fun selectUserAndRefresh(infoHolder: UserInfoHolder): Flowable<UserInfoHolder?>

    fun selectUser(userInfo: UserInfoHolder): Single<UserInfoHolder?>

    fun refreshUserAndGraphInfo(recalcUser: Boolean = false): Single<UserInfoHolder>

    fun updateUser(userInfo: UserInfoHolder): Flowable<UserInfoHolder?>

    fun refreshUser(setupNewUser: Boolean = false): Single<UserInfoHolder>
}
