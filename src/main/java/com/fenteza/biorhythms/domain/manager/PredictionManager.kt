/*
 * Exposes a header string and emits generated text through an RxJava Single.
 */
package com.fenteza.biorhythms.domain.manager

import io.reactivex.Single

interface PredictionManager {

    val header: String

    fun generate(): Single<String>
}
