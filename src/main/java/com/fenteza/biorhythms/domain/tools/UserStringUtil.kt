/*
 * Converts user names between a spaced form and an underscored form, and filters user lists by
 * name.
 */
package com.fenteza.biorhythms.domain.tools

import com.fenteza.biorhythms.data.dto.UserInfoHolder

object UserStringUtil {


    const val SPACE_SYM = " "
    const val UNDERLINE_SYM = "_"

    const val EMPTY_STR = ""
    const val SPACE_CHAR = ' '


    /**
     * Null gives an empty string; otherwise it trims every char up to ' ' and turns each space
     * into an underscore, so " New User " becomes New_User.
     */
    fun checkUserName(_userName: String?): String {
        val userName = _userName ?: return EMPTY_STR
        val trim = userName.trim { it <= SPACE_CHAR }
        return trim.replace(SPACE_SYM.toRegex(), UNDERLINE_SYM)
    }

    /**
     * Reverses checkUserName, but an underscore typed in the original name also comes back as a
     * space.
     */
    fun filterUserName(_userName: String?): String? {
        val userName = _userName ?: return EMPTY_STR
        return userName.replace(UNDERLINE_SYM.toRegex(), SPACE_SYM)
    }

    /**
     * A null or empty query returns the list as is; otherwise it keeps case-insensitive substring
     * matches and drops entries whose userName is null.
     */
    fun filterUsers(strName: String?, listIn: List<UserInfoHolder>?): List<UserInfoHolder> =
        if (strName == null || strName.isEmpty()) listIn ?: listOf()
        else listIn?.filter { it.userName?.lowercase()?.contains(strName.lowercase()) == true } ?: listOf()
}
