/*
 * Converts lists of UserInfoHolder to a JSON string and reads them back from a file, using one
 * shared Gson instance. Reading goes from a path through FileTools to an input stream, then
 * through a buffered reader into Gson with a TypeToken for the list type.
 */
package com.fenteza.biorhythms.presentation.tools

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenteza.biorhythms.data.dto.UserInfoHolder

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

import timber.log.Timber

object UsersSerializingTools {
    private val gson = Gson()



    fun writeUsersToJson(list: List<UserInfoHolder>): String = objectToJsonString(list)



    private inline fun <reified T> listFromJson(filePath: String): List<T>? {
        val inputStream = FileTools.getFilePathInputStream(filePath)

        return listFromJsonStream(inputStream)
    }

    /**
     * T is reified so the TypeToken keeps the real element type; a parse error is logged and
     * returns null, and the reader is closed in every case, with close errors only logged.
     */
    private inline fun <reified T> listFromJsonStream(iStream: InputStream?): List<T>? {
        val reader = BufferedReader(InputStreamReader(iStream))

        val listType = object : TypeToken<ArrayList<T>>() {}.type

        return try {
            gson.fromJson<List<T>>(reader, listType)
        } catch (e: Throwable) {
            Timber.e(e)

            null
        } finally {
            try {
                reader.close()
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }



    /**
     * A null object gives an empty string instead of Gson output.
     */
    private fun objectToJsonString(obj: Any?): String = obj?.run { gson.toJson(this) } ?: ""



    fun readUsersFromJson(filePath: String): List<UserInfoHolder>? {
        return listFromJson(filePath)
    }
}
