/*
 * Asks PredictionManager for a generated prediction text, stores it in predictionData and posts it
 * to getPredictionLiveData. Errors are only logged through Timber. header is read from the manager
 * on every access.
 */
package com.fenteza.biorhythms.presentation.viewmodel

import androidx.lifecycle.MutableLiveData

import com.fenteza.biorhythms.domain.manager.PredictionManager

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class PredictionsViewModel(private val predictionMan: PredictionManager) : BaseViewModel() {

    val getPredictionLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Null until the first successful predict; a failed call keeps the previous text.
     */
    var predictionData: String? = null

    val header
        get() = predictionMan.header

    fun predict() {
        predictionMan.generate()
                .subscribe({ prediction ->
                    predictionData = prediction
                    getPredictionLiveData.postValue(prediction)
                },{
                    Timber.e(it)
                })
                .addTo(compositeDisposable)
    }

}
