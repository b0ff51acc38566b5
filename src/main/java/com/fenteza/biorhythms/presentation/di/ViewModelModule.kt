/*
 * Registers the app's view models with Koin so screens can obtain them by type. Each get() fills
 * one constructor argument with the definition of the matching type from the modules started with
 * this one; a missing definition fails only when that view model is first requested.
 */
package com.fenteza.biorhythms.presentation.di

import com.fenteza.biorhythms.presentation.viewmodel.AboutViewModel
import com.fenteza.biorhythms.presentation.viewmodel.CompatibilityViewModel
import com.fenteza.biorhythms.presentation.viewmodel.EditUserActivityViewModel
import com.fenteza.biorhythms.presentation.viewmodel.EditUserDialogViewModel
import com.fenteza.biorhythms.presentation.viewmodel.HelpViewModel
import com.fenteza.biorhythms.presentation.viewmodel.HomeViewModel
import com.fenteza.biorhythms.presentation.viewmodel.MainActivityViewModel
import com.fenteza.biorhythms.presentation.viewmodel.PredictionsViewModel
import com.fenteza.biorhythms.presentation.viewmodel.SettingsViewModel
import com.fenteza.biorhythms.presentation.viewmodel.UsersListActivityViewModel
import com.fenteza.biorhythms.presentation.viewmodel.UsersListDialogViewModel

import org.koin.dsl.module

/**
 * A factory builds a new instance on every request, so two requests never share one view model
 * object.
 */
val viewModelModule = module {
    factory { MainActivityViewModel(get(), get(), get(), get(), get()) }
    factory { HomeViewModel(get(), get(), get(), get(), get()) }
    factory { CompatibilityViewModel(get(), get()) }
    factory { PredictionsViewModel(get()) }
    factory { SettingsViewModel(get(), get()) }
    factory { UsersListDialogViewModel(get(), get(), get(), get(), get()) }
    factory { EditUserDialogViewModel(get()) }
    // HelpViewModel takes no arguments, so it resolves without any other module.
    factory { HelpViewModel() }
    factory { AboutViewModel(get()) }
    factory { EditUserActivityViewModel(get(), get()) }
    factory { UsersListActivityViewModel(get()) }
}
