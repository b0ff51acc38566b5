/*
 * Produces prediction text on the IO scheduler. When the rhythms manager has no selected user, it
 * first refreshes the current user through the user manager, which recalculates rhythm values
 * before generation.
 */
package com.fenteza.biorhythms.presentation.manager

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.manager.CurrentUserManager
import com.fenteza.biorhythms.domain.manager.PredictionGenerator
import com.fenteza.biorhythms.domain.manager.PredictionManager
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single

class PredictionManagerImpl(
    private val currentUserManager: CurrentUserManager,
    private val prediction: PredictionGenerator,
    private val rhythmsMan: RhythmsDataManager
) : PredictionManager {
    override fun generate(): Single<String> {
        // The refresh runs only when no user is selected; the user it emits is ignored, and
        // generation starts after it succeeds.
        return (if (rhythmsMan.isSelectedUser.not()) {
            refreshCurrentUser()
                .flatMap {
                    generatePrediction()
                }
        } else
            generatePrediction())
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    /**
     * Read from the generator on each access.
     */
    override val header: String get() {
        return prediction.header
    }

    private fun generatePrediction(): Single<String> {
        return Single.fromCallable {
            prediction.generate()
        }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }

    private fun refreshCurrentUser(): Single<UserInfoHolder> {
        return currentUserManager.refreshUser()
    }
}
