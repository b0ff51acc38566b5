/*
 * Gives every view model the application instance as Context and one CompositeDisposable that
 * gathers its Rx subscriptions. When the ViewModel is cleared, the cleared event is logged and the
 * container is disposed, so pending subscriptions stop.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.fenteza.biorhythms.presentation.ui.App

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

abstract class BaseViewModel : ViewModel() {

    val context: Context?
        get() = App.appInstance

    var compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        Timber.i("${javaClass.simpleName}: onCleared")

        compositeDisposable.clear()
        compositeDisposable.dispose()

        super.onCleared()
    }
}
