/*
 * Declares a separate activity with UsersListActivity's behavior unchanged.
 */
package com.fenteza.biorhythms.presentation.ui.activity

class SmallWidgetSetupActivity : UsersListActivity()
