package com.fenteza.biorhythms.domain.manager

import android.net.Uri

import com.fenteza.biorhythms.data.dto.UserInfoHolder

import io.reactivex.Single

/**
 * Both imports share one result type and differ only in the source: a path string or a Uri.
 */
interface UsersBackupManager {

    fun usersExport(): Single<String>

    /**
     * RxJava 2 Single cannot emit null, so a successful list arrives non-null.
     */
    fun usersImport(filePath: String): Single<List<UserInfoHolder>>

    fun usersImport(uri: Uri?): Single<List<UserInfoHolder>>
}
