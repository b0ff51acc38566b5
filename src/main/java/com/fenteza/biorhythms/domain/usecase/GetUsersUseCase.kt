package com.fenteza.biorhythms.domain.usecase

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class GetUsersUseCase(private val usersStore: UsersStore) {

    /**
     * The test flag defaults to false and is forwarded to the store as is.
     */
    fun getUsers(test: Boolean = false): Single<List<UserInfoHolder>> {
        return usersStore.getUsers(test)
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())
    }
}
