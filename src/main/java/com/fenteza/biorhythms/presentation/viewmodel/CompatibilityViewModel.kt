/*
 * Bridges two chosen users and the stored algorithm setting to a screen that shows their
 * compatibility. The users live in CompatibilityManager, not here, so the view model only forwards
 * reads and writes. Callers set both users before calling calculateCompatibility, and the result
 * arrives through calcCompatibilityLiveData.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.UsersCompatData
import com.fenteza.biorhythms.domain.manager.CompatibilityManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class CompatibilityViewModel constructor(
    private val usersCompatManager: CompatibilityManager,
    private val appSettings: AppSettingsPreferences
) : BaseViewModel() {

    /**
     * Delegates to the manager, so any other holder of the same manager sees the same user.
     */
    var firstUser: UserInfoHolder?
        get() = usersCompatManager.firstUser
        set(value) {
            usersCompatManager.firstUser = value
        }

    var secondUser: UserInfoHolder?
        get() = usersCompatManager.secondUser
        set(value) {
            usersCompatManager.secondUser = value
        }

    val algorithm: BiorithmAlgorithm
        get() = appSettings.algorithmType

    val calcCompatibilityLiveData = MutableLiveData<UsersCompatData>()

    /**
     * Each call adds a new subscription; on error only a log entry is written and the LiveData
     * keeps its previous value.
     */
    fun calculateCompatibility() {
        usersCompatManager.calculate()
            .subscribe({
                calcCompatibilityLiveData.postValue(it)
            }, { Timber.e(it) })
            .addTo(compositeDisposable)
    }
}
