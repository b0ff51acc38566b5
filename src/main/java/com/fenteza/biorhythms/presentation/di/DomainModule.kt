/*
 * Registers the user use cases with Koin as factories, so each injection builds a new instance.
 * Each get() resolves UsersStore, and for ChangeUserOffsetUseCase also UserPreferences. Both must
 * be declared elsewhere in the Koin graph.
 */
package com.fenteza.biorhythms.presentation.di

import com.fenteza.biorhythms.domain.usecase.ChangeUserOffsetUseCase
import com.fenteza.biorhythms.domain.usecase.CheckUserExistsUseCase
import com.fenteza.biorhythms.domain.usecase.DeleteUserUseCase
import com.fenteza.biorhythms.domain.usecase.GetUsersUseCase
import com.fenteza.biorhythms.domain.usecase.UpdateUserUseCase
import org.koin.dsl.module

val useCaseModule = module {
    factory { ChangeUserOffsetUseCase(get(), get()) }
    factory { GetUsersUseCase(get()) }
    factory { UpdateUserUseCase(get()) }
    factory { DeleteUserUseCase(get()) }
    factory { CheckUserExistsUseCase(get()) }
}
