/*
 * Declares Koin modules that bind domain and data interfaces to their implementations. Each get()
 * asks the container for a constructor argument by its type, so these bindings depend on each
 * other and on definitions elsewhere for any remaining types. A missing binding only fails when
 * that instance is first resolved, not when the modules are declared. Most bindings are single, so
 * one instance is shared per container, while the widget controllers are factories.
 */
package com.fenteza.biorhythms.presentation.di

import com.fenteza.biorhythms.data.store.UsersStore
import com.fenteza.biorhythms.data.store.impl.UsersStoreImpl
import com.fenteza.biorhythms.domain.manager.CompatibilityManager
import com.fenteza.biorhythms.domain.manager.CurrentUserManager
import com.fenteza.biorhythms.domain.manager.PredictionGenerator
import com.fenteza.biorhythms.domain.manager.PredictionManager
import com.fenteza.biorhythms.domain.manager.RandomColorGenerator
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.manager.UsersBackupManager
import com.fenteza.biorhythms.domain.manager.WidgetsManager
import com.fenteza.biorhythms.domain.settings.AdsPreferences
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.domain.settings.WidgetsPreferences
import com.fenteza.biorhythms.domain.widget.MainWidgetController
import com.fenteza.biorhythms.domain.widget.SmallWidgetController
import com.fenteza.biorhythms.presentation.manager.CompatibilityManagerImpl
import com.fenteza.biorhythms.presentation.manager.CurrentUserManagerImpl
import com.fenteza.biorhythms.presentation.manager.PredictionManagerImpl
import com.fenteza.biorhythms.presentation.manager.RandomColorGeneratorImpl
import com.fenteza.biorhythms.presentation.manager.RhythmsDataManagerImpl
import com.fenteza.biorhythms.presentation.manager.UsersBackupManagerImpl
import com.fenteza.biorhythms.presentation.manager.WidgetsManagerImpl
import com.fenteza.biorhythms.presentation.rhythms.PredictionGeneratorImpl
import com.fenteza.biorhythms.presentation.settings.AdsPreferencesImpl
import com.fenteza.biorhythms.presentation.settings.AppSettingsPreferencesImpl
import com.fenteza.biorhythms.presentation.settings.UserPreferencesImpl
import com.fenteza.biorhythms.presentation.settings.WidgetsPreferencesImpl
import com.fenteza.biorhythms.presentation.ui.widget.controller.MainWidgetControllerImpl
import com.fenteza.biorhythms.presentation.ui.widget.controller.SmallWidgetControllerImpl
import org.koin.dsl.module

val storeModule = module {
    // The two get() calls resolve the UsersStoreImpl constructor parameters in order, each by its
    // declared type.
    single<UsersStore> { UsersStoreImpl(get(), get()) }
}

val settingsModule = module {
    // Each preferences implementation gets its dependencies from the container, so whatever types
    // they need must be bound in a loaded module.
    single<AppSettingsPreferences> { AppSettingsPreferencesImpl(get()) }
    single<UserPreferences> { UserPreferencesImpl(get()) }
    single<AdsPreferences> { AdsPreferencesImpl(get()) }
    single<WidgetsPreferences> { WidgetsPreferencesImpl(get(), get()) }
}

/**
 * A factory builds a new controller on every request, so controllers share no state between
 * callers, unlike the single bindings.
 */
val widgetsControllerModule = module {
    factory<MainWidgetController> { MainWidgetControllerImpl(get()) }
    factory<SmallWidgetController> { SmallWidgetControllerImpl(get()) }
}

/**
 * These managers can use types bound in the other modules of this file only if all of those
 * modules are loaded into the same container.
 */
val managersModule = module {
    single<RhythmsDataManager> { RhythmsDataManagerImpl(get()) }
    single<PredictionGenerator> { PredictionGeneratorImpl(get(), get()) }
    single<CurrentUserManager> { CurrentUserManagerImpl(get(), get(), get()) }
    single<PredictionManager> { PredictionManagerImpl(get(), get(), get()) }
    single<CompatibilityManager> { CompatibilityManagerImpl(get()) }
    single<RandomColorGenerator> { RandomColorGeneratorImpl(get()) }
    // Each of the six arguments is resolved by type, so constructor parameters of the same bound
    // type receive the same shared instance.
    single<WidgetsManager> {
        WidgetsManagerImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<UsersBackupManager> {
        UsersBackupManagerImpl(
            get(),
            get(),
            get()
        )
    }
}
