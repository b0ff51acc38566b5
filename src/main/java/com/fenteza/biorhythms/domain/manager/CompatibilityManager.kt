/*
 * Holds two nullable user slots beside calculate(), which emits a UsersCompatData through an
 * RxJava Single.
 */
package com.fenteza.biorhythms.domain.manager

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.UsersCompatData

import io.reactivex.Single

interface CompatibilityManager {

    fun calculate(): Single<UsersCompatData>

    var firstUser: UserInfoHolder?

    var secondUser: UserInfoHolder?
}
