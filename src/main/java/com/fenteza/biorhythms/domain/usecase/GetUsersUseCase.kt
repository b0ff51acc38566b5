package com.fenteza.biorhythms.domain.usecase

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class GetUsersUseCase(private val usersStore: UsersStore) {

    /**
     * The addDefaultIfEmpty flag defaults to false and is forwarded to the store as is.
     */
    fun getUsers(addDefaultIfEmpty: Boolean = false): Single<List<UserInfoHolder>> {
        return usersStore.getUsers(addDefaultIfEmpty)
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())
    }
}
