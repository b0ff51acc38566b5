/*
 * Keeps the edit-user screen's launch state, saves a user through UpdateUserUseCase and posts the
 * result to updateUserLiveData. Afterwards refreshWidgets uses the stored widget type and id to
 * redraw either one widget or every widget of that type.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.domain.manager.WidgetsManager
import com.fenteza.biorhythms.domain.usecase.UpdateUserUseCase

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class EditUserActivityViewModel constructor(
    private val widgetsManager: WidgetsManager,
    private val updateUserUseCase: UpdateUserUseCase
) : BaseViewModel() {

    var isEditUser: Boolean = false
    var isStartFromWidget: Boolean? = null
    var widgetId: Int? = null
    var widgetType: Int? = null

    var editUser: UserInfoHolder? = null

    val updateUserLiveData = MutableLiveData<UserInfoHolder?>()

    fun updateUser(user: UserInfoHolder?) {
        // Posting null still notifies the observer, so the screen reacts even when there is
        // nothing to save.
        if (user == null) {
            updateUserLiveData.postValue(null)
            return
        }

        updateUserUseCase.updateUser(user)
            .subscribe({
                updateUserLiveData.postValue(it)
            }, { Timber.e(it) })
            .addTo(compositeDisposable)
    }

    fun refreshWidgets() {
        // A null or unknown widgetType ends the call without refreshing anything.
        val type = WidgetType.findById(widgetType) ?: return

        // apply returns the non-null id, so the fallback runs only when widgetId is null; for
        // example, id 7 refreshes just widget 7.
        widgetId
            ?.apply { widgetsManager.refreshWidgetData(type, this, null, false) }
            ?: widgetsManager.refreshWidgetsData(type, false)
    }
}
