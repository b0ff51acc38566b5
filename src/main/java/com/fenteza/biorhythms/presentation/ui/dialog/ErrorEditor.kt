/*
 * Error kinds that the user edit dialog can show.
 */
package com.fenteza.biorhythms.presentation.ui.dialog

enum class ErrorEditor {

    USER_EMPTY,

    USER_EXISTS,

    BIRTH_EMPTY,
}
