/*
 * Saves one user or a list of users through UsersStore. Both methods subscribe and observe on
 * AppScheduler.io(), so the store call and its result run on that scheduler. Each returns what the
 * store emits, not its argument.
 */
package com.fenteza.biorhythms.domain.usecase

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class UpdateUserUseCase(private val usersStore: UsersStore) {

    fun updateUser(user: UserInfoHolder): Single<UserInfoHolder> {
        return usersStore.updateUser(user)
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())
    }

    fun updateUsers(users: List<UserInfoHolder>): Single<List<UserInfoHolder>> {
        return usersStore.updateUsers(users)
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())
    }
}
