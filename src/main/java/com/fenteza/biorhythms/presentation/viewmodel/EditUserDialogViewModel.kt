/*
 * Checks whether the user being edited already exists and posts the Boolean answer to
 * checkUserExistsLiveData for the dialog.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.usecase.CheckUserExistsUseCase

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class EditUserDialogViewModel constructor(
    private val checkUserExistsUseCase: CheckUserExistsUseCase
) : BaseViewModel() {
    var isEditUser: Boolean = false
    var editUser: UserInfoHolder? = null

    val checkUserExistsLiveData = MutableLiveData<Boolean>()

    fun checkUser() {
        // Without editUser, nothing is checked and nothing is posted.
        val user = editUser ?: return

        // When check returns null, no subscription is made and the LiveData stays unchanged.
        checkUserExistsUseCase.check(user)
            ?.subscribe({
                checkUserExistsLiveData.postValue(it)
            }, { Timber.e(it) })
            ?.addTo(compositeDisposable)
    }
}
