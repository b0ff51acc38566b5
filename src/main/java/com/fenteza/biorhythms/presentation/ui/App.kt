/*
 * Application subclass that stores itself in a static field, starts Koin with the app's dependency
 * modules in onCreate, and installs MultiDex when the base context attaches. Its preferences and
 * widgets manager are injected lazily through Koin's inject, so they resolve on first use, which
 * has to come after startKoin has run. The current theme has no backing storage of its own: each
 * read and write goes through those preferences.
 */
package com.fenteza.biorhythms.presentation.ui

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.fenteza.biorhythms.data.dto.BiorhythmsTheme
import com.fenteza.biorhythms.domain.manager.WidgetsManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.presentation.di.managersModule
import com.fenteza.biorhythms.presentation.di.settingsModule
import com.fenteza.biorhythms.presentation.di.storeModule
import com.fenteza.biorhythms.presentation.di.useCaseModule
import com.fenteza.biorhythms.presentation.di.viewModelModule
import com.fenteza.biorhythms.presentation.di.widgetsControllerModule
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

open class App : Application() {

	val appPrefs by inject<AppSettingsPreferences>()
	val widgetsManager by inject<WidgetsManager>()

	/**
	 * A value set here is seen by later reads only because it is saved to appPrefs, which the
	 * getter reads again on every access.
	 */
	var currentTheme: BiorhythmsTheme
		set(value) {
			lastSetTheme = value
			appPrefs.saveSelectedTheme(value)
		}
		get() = appPrefs.readSelectedTheme()
	private var lastSetTheme : BiorhythmsTheme? = null

	companion object {
		@JvmStatic
		var appInstance: App? = null
	}

	override fun onCreate() {
		super.onCreate()

		// Set before Koin starts, so appInstance is already available while the modules are being
		// loaded.
		appInstance = this

		initLogging()

		initKoin()
		initMobileAds()
	}

	private fun initKoin() {
		startKoin {
			androidContext(this@App)
			androidLogger()

			modules(
				storeModule,
				managersModule,
				widgetsControllerModule,
				settingsModule,
				viewModelModule,
				useCaseModule
			)

		}
	}

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		MultiDex.install(this)
	}

	private fun initLogging() {
	}

	private fun initMobileAds() {
	}
}
