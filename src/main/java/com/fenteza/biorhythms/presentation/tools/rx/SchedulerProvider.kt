/*
 * Abstracts which RxJava scheduler each kind of work runs on.
 */
package com.fenteza.biorhythms.presentation.tools.rx

import io.reactivex.Scheduler

interface SchedulerProvider {
	fun computation(): Scheduler
	fun io(): Scheduler
	fun ui(): Scheduler
	fun newThread(): Scheduler
}
