/*
 * Persists the user list in the private "user_list" preferences file, one entry per user, keyed by
 * user name, whose value is eleven fields joined with ";". updateUserList writes that string and
 * getUserInfo parses it back by position, so both must keep the same field order. readUserFromList
 * combines lookup and parsing. The previous, next and last helpers turn the stored keys into a
 * list and move through it by index with wrap-around, which the widget code uses to step between
 * users.
 */
package com.fenteza.biorhythms.presentation.settings

import android.content.Context
import android.content.SharedPreferences

import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.presentation.tools.PreferencesUtil

import java.util.Calendar
import java.util.Collections
import java.util.Comparator

import timber.log.Timber

const val USER_LIST_PREF_NAME = "user_list"
const val SPLITTER_SYM = ";"
const val EMPTY = ""

/**
 * The implementation of using user preferences data
 */
class UserPreferencesImpl(val context: Context)
    : PreferencesUtil(), UserPreferences {
    override fun checkUserListEmpty(): Boolean = getAll().isEmpty()
    override fun isUserInList(userName: String?): Boolean = getAll().containsKey(userName)

    /**
     * Example with keys [A, B, C] in map order: current A gives C (wrapping to the end), and
     * current B gives A. An empty current name is treated as the first key, so it also gives C.
     */
    override fun getPrevItemUserList(currUserInfo: UserInfoHolder): UserInfoHolder? {

        var userInfo : UserInfoHolder? = null
        val values = getAll()

        if( values.isEmpty() ) return null

        val keysList = getMapKeysList(values)

        if( keysList.isEmpty() ) {
            currUserInfo.userName = EMPTY
            return null
        }

        var curUserName = currUserInfo.userName
        if(curUserName?.isEmpty() == true) curUserName = keysList[0]

        val indexUser = keysList.indexOf(curUserName)
        // A name that is no longer stored, for example after delUserFromList, clears the caller's
        // name and returns null.
        if(indexUser < 0) {
            currUserInfo.userName = EMPTY
            return null
        }

        var readUserName = if(indexUser == 0) keysList[keysList.size - 1] else keysList[indexUser - 1]

        userInfo = readUserFromList(readUserName)

        Timber.d("GetPrevItemUserList : UserName= ${userInfo?.userName}")

        return userInfo
    }

    override fun getNextItemUserList(currUserInfo: UserInfoHolder): UserInfoHolder? {
        var userInfo : UserInfoHolder? = null
        val values = getAll()

        if( values.isEmpty() ) return null

        val keysList = getMapKeysList(values)

        if( keysList.isEmpty() ) {
            currUserInfo.userName = ""
            return null
        }

        var curUserName = currUserInfo.userName
        // An empty or null name starts from the first key, so next returns the second key, or the
        // same user again when only one is stored.
        if(curUserName.isNullOrEmpty()) curUserName = keysList[0]

        val indexUser = keysList.indexOf(curUserName)
        // Unlike getPrevItemUserList, an unknown name returns null without clearing
        // currUserInfo.userName.
        if(indexUser < 0) return null

        // Stepping past the last key wraps to the first: with [A, B, C], current C gives A.
        val readUserName = if(indexUser == keysList.size - 1) keysList[0] else keysList[indexUser + 1]

        userInfo = readUserFromList(readUserName)

        Timber.d("GetNextItemUserList : UserName= ${userInfo?.userName}")

        return userInfo
    }

    override fun getLastItemUserList(): UserInfoHolder? {
        var userInfo : UserInfoHolder? = null
        val values = getAll()

        if( values.isEmpty() ) return null

        val keysList = getMapKeysList(values)

        // The "last" user is the last entry of the key list, whose order follows the map's key
        // iteration.
        userInfo = readUserFromList( keysList[keysList.size - 1] )

        Timber.d("GetLastItemUserList : UserName= ${userInfo?.userName}, " +
                "BirthDate= ${userInfo?.birthDay}.${userInfo?.birthMonth}.${userInfo?.birthYear}")
        return userInfo
    }

    override fun populateUserList(usersList: List<UserInfoHolder>?) {

        if(usersList == null) return

        // Returns a map containing a list of the users that are currently preferences
        // Note that you must not modify the collection returned by this method,
        // or all preference accesses may return undetermined values.
        val values = try {
            // Reads directly from SharedPreferences rather than through getAll. Any failure is
            // logged and treated as an empty store, which leaves usersList untouched.
            getSharedPreferences().all
        } catch (t: Throwable) {
            Timber.e(t)
            mutableMapOf()
        }

        if(values.isEmpty()) return

        val keysList = getMapKeysList(values)
        // Entries that fail to parse are dropped. The found users are appended after whatever
        // usersList already holds, without clearing or sorting it.
        val preferenceUsersList = keysList.mapNotNull { readUserFromList(it) }
        // Only a mutable list can be filled
        if (usersList is MutableList) usersList.addAll(preferenceUsersList)
    }

    override fun updateUserList(newUser: UserInfoHolder) {
        val editor = getSharedPreferences().edit()
        // This field order is the positional layout that getUserInfo reads: indices 0–2 hold the
        // birth date, 3–5 the start date, 6 the precision flag and 7–10 the four show flags.
        // offsetDay and isDefault are not stored.
        val userString = StringBuilder().apply {
            append(newUser.birthDay)
            append(SPLITTER_SYM)
            append(newUser.birthMonth)
            append(SPLITTER_SYM)
            append(newUser.birthYear)
            append(SPLITTER_SYM)
            append(newUser.startDay)
            append(SPLITTER_SYM)
            append(newUser.startMonth)
            append(SPLITTER_SYM)
            append(newUser.startYear)
            append(SPLITTER_SYM)
            append(newUser.usePrecisionCalc)
            append(SPLITTER_SYM)
            append(newUser.showPhysical)
            append(SPLITTER_SYM)
            append(newUser.showEmotional)
            append(SPLITTER_SYM)
            append(newUser.showIntellectual)
            append(SPLITTER_SYM)
            append(newUser.showIntuitive)
        }

        // The user name is the key, so saving a user with an existing name replaces that entry,
        // and apply writes asynchronously.
        editor.putString(newUser.userName, userString.toString())
        editor.apply()
    }

    /**
     * Converts the string containing user data to UserInfo object
     * @param[username] - readable user name
     * @param[dataStr] - string containing user incoming data. String example: "7;11;1963;1;1;2023;false;true;true;true;true"
     * @return UserInfo object if the input string was parsed successful else null
     */
    override fun getUserInfo(username: String?, dataStr: String?): UserInfoHolder? {
            // Example: "7;11;1963" yields birth date 7, 11, 1963 with start date fields 0 and all
            // flags false. A null dataStr yields a user with only the name set.
            val dataAsArray = dataStr?.split(Regex(SPLITTER_SYM))?.toTypedArray() ?: emptyArray()
        val userInfoReturn = UserInfoHolder()

        userInfoReturn.userName = username ?: ""

        try {
            userInfoReturn.birthDay = dataAsArray.getOrNull(0)?.toIntOrNull() ?: 0
            userInfoReturn.birthMonth = dataAsArray.getOrNull(1)?.toIntOrNull() ?: 0
            userInfoReturn.birthYear = dataAsArray.getOrNull(2)?.toIntOrNull() ?: 0
            userInfoReturn.startDay = dataAsArray.getOrNull(3)?.toIntOrNull() ?: 0
            userInfoReturn.startMonth = dataAsArray.getOrNull(4)?.toIntOrNull() ?: 0
            userInfoReturn.startYear = dataAsArray.getOrNull(5)?.toIntOrNull() ?: 0
            // toBooleanStrictOrNull accepts only exactly "true" or "false", so any other text,
            // such as "TRUE", becomes false.
            userInfoReturn.usePrecisionCalc = dataAsArray.getOrNull(6)?.toBooleanStrictOrNull() ?: false
            userInfoReturn.showPhysical = dataAsArray.getOrNull(7)?.toBooleanStrictOrNull() ?: false
            userInfoReturn.showEmotional = dataAsArray.getOrNull(8)?.toBooleanStrictOrNull() ?: false
            userInfoReturn.showIntellectual = dataAsArray.getOrNull(9)?.toBooleanStrictOrNull() ?: false
            userInfoReturn.showIntuitive = dataAsArray.getOrNull(10)?.toBooleanStrictOrNull() ?: false
        } catch (t: Throwable) {
            Timber.e(t)
            return null
        }

        return userInfoReturn
    }

    override fun readUserFromList(userName: String?): UserInfoHolder? {
        // Checks the username is empty
        if(userName?.isEmpty() == true) return null

        // Geting from Preferences data of this user; a name that is not stored gives null
        val userDataStr = getStringValue(userName) ?: return null
        return getUserInfo(userName, userDataStr)
    }
    override fun delUserFromList(userName: String?) {
        removeValue(userName)
    }

    /**
     * Creates new user with default data.
     * @param[isWidget] - if it equal true then used username = context.getString(R.string.widget_add_new_user_str)
     * if it equal false then used username = context.getString(R.string.default_user_name)
     */
    override fun createDefaultUser(isWidget: Boolean): UserInfoHolder {
        // Creates new user with default parameters
        val defaultUserInfo = UserInfoHolder().apply {
            userName = if(isWidget)
                context.getString(R.string.widget_add_new_user_str)
            else
                context.getString(R.string.default_user_name)
            // Birth and start dates are both set to today. Calendar.MONTH is zero-based, so
            // January is passed as 0.
            val currDate = Calendar.getInstance()
            setBirthDate(
                currDate.get(Calendar.DAY_OF_MONTH),
                currDate.get(Calendar.MONTH),
                currDate.get(Calendar.YEAR))
            setStartDate(
                currDate.get(Calendar.DAY_OF_MONTH),
                currDate.get(Calendar.MONTH),
                currDate.get(Calendar.YEAR))
            usePrecisionCalc = false
            offsetDay = 0
            // isDefault marks this placeholder so that WidgetsPreferencesImpl.addWidgetSettings
            // does not bind a widget to it.
            isDefault = true
            showPhysical = true
            showEmotional = true
            showIntellectual = true
            showIntuitive = true
        }

        return defaultUserInfo
    }

    /*-------------------- PRIVATE PART -------------------*/
    private fun getMapKeysList(values: Map<String, *>):MutableList<String>
    {
        // Copies the key set into a list so that neighbours can be found by index.
        return with(values.keys) { toMutableList() }
    }

    fun sortUsersList(usersList: List<UserInfoHolder>?) {
        Collections.sort(usersList, UsersSortComparator())
    }

    class UsersSortComparator : Comparator<UserInfoHolder?> {
        /**
         * Orders users by name with String.compareTo, which is case-sensitive, so "Zed" sorts
         * before "amy". A user or name that is null sorts first, and a null name on the other side
         * compares as "".
         */
        override fun compare(user: UserInfoHolder?, userToCompare: UserInfoHolder?): Int {
            val userName = user?.userName
            return if (userName != null) userName.compareTo(userToCompare?.userName ?: "")
            else -1
        }
    }

    override fun getSharedPreferences(): SharedPreferences
            = context.getSharedPreferences(USER_LIST_PREF_NAME, Context.MODE_PRIVATE)
}
