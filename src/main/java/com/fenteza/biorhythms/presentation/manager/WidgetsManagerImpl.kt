/*
 * Implements WidgetsManager by wrapping each public operation in a Single that runs on the
 * AppScheduler io scheduler and is subscribed at once, so callers return immediately. Update paths
 * store the given user for a widget id in wPrefs and redraw it. Refresh paths read the stored
 * user, may switch it by an action, fall back through checkUser, and then redraw. Every redraw
 * goes through updateWidget, which takes the algorithm from current app settings and hands off to
 * the main or small controller by widget type.
 */
package com.fenteza.biorhythms.presentation.manager

import android.content.Context

import com.fenteza.biorhythms.data.dto.BiorithmAlgorithm
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.algorithms.RhythmsAlg
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.manager.WidgetsManager
import com.fenteza.biorhythms.domain.settings.AppSettingsPreferences
import com.fenteza.biorhythms.domain.settings.UserPreferences
import com.fenteza.biorhythms.domain.settings.WidgetsPreferences
import com.fenteza.biorhythms.domain.widget.MainWidgetController
import com.fenteza.biorhythms.domain.widget.SmallWidgetController
import com.fenteza.biorhythms.presentation.tools.rx.AppScheduler
import com.fenteza.biorhythms.presentation.ui.helper.WidgetHelper

import io.reactivex.Single

class WidgetsManagerImpl(
    private val context: Context,
    private val wPrefs: WidgetsPreferences,
    private val appPrefs: AppSettingsPreferences,
    private val userPrefs: UserPreferences,
    private val mainWidgetController: MainWidgetController,
    private val smallWidgetController: SmallWidgetController
) : WidgetsManager {

    /**
     * Read from appPrefs on each access with no caching, so a changed setting applies to the next
     * redraw.
     */
    override val curBiorithmAlgorithm: BiorithmAlgorithm get() {
        return appPrefs.algorithmType
    }

    /**
     * Looked up again on each access; updateWidget reads it once per redraw.
     */
    override val rhythmsAlg: RhythmsAlg get() {
        return RhythmsTools.getRhythmsAlg(curBiorithmAlgorithm)
    }

    override fun widgetAlarm(enable: Boolean, type: WidgetType) {
        // Sets or cancels the alarm for this widget type off the calling thread; the result is
        // ignored.
        Single.fromCallable {
            WidgetHelper.setWidgetAlarm(context, enable, type)
        }.subscribeOn(AppScheduler.io())
            .observeOn(AppScheduler.io()).subscribe()
    }

    override fun updateWidgetData(
        type: WidgetType,
        wId: Int,
        user: UserInfoHolder?,
        isStartFromWidget: Boolean
    ) {
        // fromCallable defers the work until subscribe, which runs it on the io scheduler and
        // discards the result.
        Single.fromCallable {
            updateWidgetDataSync(type, wId, user, isStartFromWidget)
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    override fun updateWidgetsData(
        type: WidgetType,
        user: UserInfoHolder?,
        isStartFromWidget: Boolean
    ) {
        Single.fromCallable {
            updateWidgetsDataSync(type, user, isStartFromWidget)
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    override fun updateWidgetsData(user: UserInfoHolder?, isStartFromWidget: Boolean) {
        Single.fromCallable {
            // Every WidgetType value is visited; types other than MAIN and SMALL end in
            // updateWidget's empty branch.
            val types = WidgetType.values()
            for (type in types) {
                updateWidgetsDataSync(type, user, isStartFromWidget)
            }
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    // Updates only the widgets that currently show the given user
    private fun updateWidgetsDataSync(
        type: WidgetType,
        user: UserInfoHolder?,
        isStartFromWidget: Boolean
    ) {
        val wIds = WidgetHelper.getWidgetIds(context, type)
        for (wId in wIds) {
            val wSett = wPrefs.getWidgetSettings(wId)
            // A null user yields null on the left, so it matches only a stored null name; widgets
            // showing other users are left untouched.
            if (wSett != null && user?.userName == wSett.userName)
                updateWidgetDataSync(type, wId, user, isStartFromWidget)
        }
    }

    private fun updateWidgetDataSync(
        type: WidgetType,
        wId: Int,
        user: UserInfoHolder?,
        isStartFromWidget: Boolean
    ) {
        // The user is saved before drawing, so a later refresh of this id reads it back;
        // isListEmpty is passed as false here.
        wPrefs.addWidgetSettings(wId, user)
        updateWidget(type, user, wId, isStartFromWidget, false)
    }

    override fun refreshWidgetData(
        type: WidgetType,
        wId: Int,
        action: String?,
        isStartFromWidget: Boolean
    ) {
        Single.fromCallable {
            refreshWidgetDataSync(type, wId, action, isStartFromWidget)
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    private fun refreshWidgetDataSync(
        type: WidgetType,
        wId: Int,
        action: String?,
        isStartFromWidget: Boolean
    ) {
        // Order matters: the stored user is first switched by the action, then checked against an
        // empty list, then given a fallback. For example, a null action with a stored user keeps
        // that user unchanged.
        val curUser = wPrefs.getWidgetSettings(wId)
        var user = tryChangeWidgetUser(curUser, wId, action)
        val isListEmpty = userPrefs.checkUserListEmpty()
        user = checkUser(type, user, wId, isListEmpty)
        updateWidget(type, user, wId, isStartFromWidget, isListEmpty)
    }

    private fun refreshWidgetsDataSync(type: WidgetType, isStartFromWidget: Boolean) {
        val wIds = WidgetHelper.getWidgetIds(context, type)
        userPrefs.checkUserListEmpty()
        for (wId in wIds) {
            // A null action keeps each widget's stored user, subject only to checkUser's
            // fallbacks.
            refreshWidgetDataSync(type, wId, null, isStartFromWidget)
        }
    }

    // Switches the widget to another user when an action is given
    private fun tryChangeWidgetUser(
        widgetUser: UserInfoHolder?,
        wId: Int,
        action: String?
    ): UserInfoHolder? {
        if (action == null) return widgetUser
        // The chosen user is persisted only if it is non-null, not a default user and differs from
        // the current one; it is returned in every case.
        val user = wPrefs.changeWidgetUser(widgetUser, action)
        if (user != null && !user.isDefault && user != widgetUser) {
            wPrefs.addWidgetSettings(wId, user)
        }
        return user
    }

    // Falls back to a default or the last listed user when the widget has none
    private fun checkUser(
        type: WidgetType, user: UserInfoHolder?,
        wId: Int, isListEmpty: Boolean
    ): UserInfoHolder? {
        var rUser = user
        // A SMALL widget with no user returns null early, before the empty-list handling; its
        // controller gets isListEmpty instead.
        if (user == null && type == WidgetType.SMALL) return rUser
        if (isListEmpty) {
            // This clears the settings of all widgets, not just this id, before a default user is
            // created.
            wPrefs.delAllWidgetSettings()
            rUser = userPrefs.createDefaultUser(true)
        }
        if (rUser == null) {
            // The fallback is the last user in the list; a default user is returned for drawing
            // but not saved for the widget.
            rUser = userPrefs.getLastItemUserList()
            if (rUser != null && !rUser.isDefault)
                wPrefs.addWidgetSettings(wId, rUser)
        }
        return rUser
    }

    private fun updateWidget(
        type: WidgetType,
        user: UserInfoHolder?,
        wId: Int,
        isStartFromWidget: Boolean,
        isListEmpty: Boolean
    ) {
        val algorithm = rhythmsAlg
        // Types other than MAIN and SMALL are drawn by neither controller.
        when (type) {
            WidgetType.MAIN ->
                mainWidgetController.update(algorithm, user, wId, isStartFromWidget)
            WidgetType.SMALL ->
                smallWidgetController.update(algorithm, user, wId, isStartFromWidget, isListEmpty)
            else -> {
            }
        }
    }

    override fun refreshWidgetsData(type: WidgetType, isStartFromWidget: Boolean) {
        Single.fromCallable {
            refreshWidgetsDataSync(type, isStartFromWidget)
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    override fun refreshWidgetsData(isStartFromWidget: Boolean) {
        Single.fromCallable {
            val types = WidgetType.values()
            for (type in types) {
                refreshWidgetsDataSync(type, isStartFromWidget)
            }
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    override fun delWidget(wId: Int) {
        Single.fromCallable {
            // Only the stored settings for this id are removed; nothing is redrawn.
            wPrefs.delWidgetSettings(wId)
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }

    override fun delAllWidgets() {
        Single.fromCallable {
            wPrefs.delAllWidgetSettings()
        }.subscribeOn(AppScheduler.io()).observeOn(AppScheduler.io()).subscribe()
    }
}
