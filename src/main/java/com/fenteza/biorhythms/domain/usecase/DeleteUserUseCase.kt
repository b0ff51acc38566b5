/*
 * Deletes a user by name through UsersStore, running the call and delivering its Boolean on
 * AppScheduler.io(). A null name is passed to the store unchanged.
 */
package com.fenteza.biorhythms.domain.usecase

import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class DeleteUserUseCase(private val usersStore: UsersStore) {

    fun deleteUser(userName: String?): Single<Boolean> {
        return usersStore.deleteUser(userName)
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())
    }
}
