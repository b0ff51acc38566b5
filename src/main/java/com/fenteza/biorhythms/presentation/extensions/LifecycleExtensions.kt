/*
 * Binds a lambda as a LiveData observer tied to this lifecycle owner; a null LiveData is skipped
 * and the call returns null.
 */
package com.fenteza.biorhythms.presentation.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// extension for lifecycle
// easy observer binding in fragments/activities

fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L?, body: (T) -> Unit) =
    liveData?.observe(this, Observer(body))


fun <L : LiveData<Throwable>> LifecycleOwner.failure(liveData: L?, body: (Throwable) -> Unit) =
    liveData?.observe(this, Observer(body))
