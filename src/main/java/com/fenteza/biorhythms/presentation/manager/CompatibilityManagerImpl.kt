/*
 * Computes how well two users' birth dates match over four rhythm periods and averages the scores.
 * Callers set firstUser and secondUser, then subscribe to calculate. The dates are read only when
 * the Single runs on the IO scheduler, and the algorithm is taken from app settings at that
 * moment.
 */
package com.fenteza.biorhythms.presentation.manager

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.UsersCompatData
import com.fenteza.biorhythms.data.rhythms.tools.CompatibilityTools
import com.fenteza.biorhythms.domain.manager.CompatibilityManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import io.reactivex.Single
import java.util.Calendar

class CompatibilityManagerImpl(
    private val appSettings: AppSettingsPreferences
) : CompatibilityManager {
    override var firstUser: UserInfoHolder? = null
    override var secondUser: UserInfoHolder? = null


    /**
     * Read from settings on every access, so a changed setting applies to the next calculation.
     */
    val algorithm: BiorithmAlgorithm
        get() = appSettings.algorithmType

    override fun calculate(): Single<UsersCompatData> {
        return Single.fromCallable { getCompatData() }
            .subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io())
    }


    private fun getCompatData(): UsersCompatData {

        val date1: Calendar? = firstUser?.birthDate
        val date2: Calendar? = secondUser?.birthDate

        // If either user or either birth date is missing, the default-constructed result is
        // returned instead of an error.
        return if (date1 != null && date2 != null) {

            val physical: Float =
                CompatibilityTools.compatibility(algorithm, date1, date2, Constants.PHYSICAL_PERIOD)

            val emotional: Float =
                CompatibilityTools.compatibility(algorithm, date1, date2, Constants.EMOTIONAL_PERIOD)

            val intellectual: Float =
                CompatibilityTools.compatibility(algorithm, date1, date2, Constants.INTELLECTUAL_PERIOD)

            val intuitive: Float =
                CompatibilityTools.compatibility(algorithm, date1, date2, Constants.INTUITIVE_PERIOD)

            // Plain mean of the four scores; for example, 80, 60, 40 and 20 give 50.
            val average = (physical + emotional + intellectual + intuitive) / 4f

            UsersCompatData(physical, emotional, intellectual, intuitive, average)

        } else
            UsersCompatData()
    }
}
