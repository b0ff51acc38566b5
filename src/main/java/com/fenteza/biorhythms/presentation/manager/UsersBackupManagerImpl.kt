/*
 * Exports all users as JSON to a backup file in app storage, and imports users from such a file or
 * from a content Uri. Export loads the users through a use case, serializes them and writes them
 * to the backup path. Import reads the JSON on the io scheduler and hands the list to updateUsers.
 * A Uri is first copied into that same backup path, so importing from a Uri overwrites the last
 * exported file.
 */
package com.fenteza.biorhythms.presentation.manager

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.manager.UsersBackupManager
import com.fenteza.biorhythms.domain.usecase.GetUsersUseCase
import com.fenteza.biorhythms.domain.usecase.UpdateUserUseCase
import com.fenteza.biorhythms.presentation.tools.FileTools
import com.fenteza.biorhythms.presentation.tools.UsersSerializingTools
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler

import io.reactivex.Single

import java.io.File
import java.io.InputStream

import timber.log.Timber

class UsersBackupManagerImpl(
        private val context: Context,
        private val getUsersUseCase: GetUsersUseCase,
        private val updateUserUseCase: UpdateUserUseCase,
) : UsersBackupManager {

    private val backupFilePath
        get() = FileTools.getBackupFilePath(context)

    /**
     * The path is resolved when this method is called, before the Single is subscribed.
     */
    override fun usersExport(): Single<String> {
        val internalFilePath = backupFilePath
        return getUsersUseCase.getUsers()
                .map { usersExportSync(internalFilePath, it) }
    }

    private fun usersExportSync(filePath: String, users: List<UserInfoHolder>): String {
        val usersJson = UsersSerializingTools.writeUsersToJson(users)
        return FileTools.writeFile(filePath, usersJson)
    }

    override fun usersImport(filePath: String): Single<List<UserInfoHolder>> {
        // Any read or parse error becomes an empty list, so updateUsers still runs, with no users,
        // instead of the Single failing.
        val newUsers: Single<List<UserInfoHolder>> = Single.fromCallable<List<UserInfoHolder>> {
            UsersSerializingTools.readUsersFromJson(filePath)
        }
                .onErrorReturn { emptyList() }
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())

        return newUsers.flatMap { items ->
            updateUserUseCase.updateUsers(items)
        }
    }

    override fun usersImport(uri: Uri?): Single<List<UserInfoHolder>> {
        return copyToInternalStore(uri).flatMap {
            usersImport(it)
        }
    }

    private fun copyToInternalStore(uri: Uri?): Single<String> {
        var result: Single<String> =
                Single.just("")
        // A null or empty Uri skips the copy entirely; the empty path imports no users.
        if (uri == null || uri == Uri.EMPTY) return result

        result = Single
                .fromCallable {
                    copyFileToInternalDirSync(uri)
                }
                .subscribeOn(AppScheduler.io())
                .observeOn(AppScheduler.io())

        return result
    }

    private fun copyFileToInternalDirSync(uri: Uri): String {
        val filePath = backupFilePath

        val file = File(filePath)
        // The earlier backup is removed before copying, so anything imported afterward can only
        // come from this Uri.
        if (file.exists()) file.delete()

        val cr: ContentResolver? = context.contentResolver
        try {
            val inputStream: InputStream? = cr?.openInputStream(uri)
            FileTools.copyInputStreamToFile(inputStream, filePath)
        }
        catch (e: Throwable) {
            // Copy errors are only logged and the path is still returned; if reading that path
            // then fails, usersImport's fallback yields an empty list.
            Timber.e(e)
        }

        return filePath
    }
}
