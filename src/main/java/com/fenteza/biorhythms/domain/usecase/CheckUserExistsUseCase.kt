/*
 * Reports whether a named user is already stored. A default user, or one with a null or empty
 * name, short-circuits to false without touching the store. Otherwise the store's isUserExists
 * query runs on the io scheduler.
 */
package com.fenteza.biorhythms.domain.usecase

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class CheckUserExistsUseCase(private val usersStore: UsersStore) {

    fun check(user: UserInfoHolder): Single<Boolean> {
        val userName: String? = user.userName
        if (user.isDefault || userName.isNullOrEmpty()) {
            return Single.fromCallable { false }
        }

        return usersStore.isUserExists(userName)
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())

    }
}
