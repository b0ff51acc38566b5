/*
 * Supplies RxJava schedulers through SchedulerProvider, mapping ui to the Android main thread and
 * the others to the standard RxJava schedulers.
 */
package com.fenteza.biorhythms.presentation.tools.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AppScheduler : SchedulerProvider {
	override fun computation(): Scheduler = Schedulers.computation()
	override fun io(): Scheduler = Schedulers.io()
	override fun ui(): Scheduler = AndroidSchedulers.mainThread()
	override fun newThread(): Scheduler = Schedulers.newThread()
}
