/*
 * Builds what the app's home-screen widgets need: PendingIntents for their clickable parts,
 * formatted label strings, and a once-a-day refresh alarm. The three setPendingIntent overloads
 * all funnel into the seven-argument one. It switches on an intent-type constant and either opens
 * an activity or sends a broadcast to the provider class chosen by getWidgetProviderClass. Every
 * PendingIntent uses the widget id as its request code, so each widget instance keeps its own
 * extras. User data for the small widget travels as a Bundle written by buildBundleFromUserData
 * and read back by buildUserDataFromBundle, so both must use the same keys.
 */
package com.fenteza.biorhythms.presentation.ui.helper

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.dto.WidgetType
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.ui.activity.EditUserActivity
import com.fenteza.biorhythms.presentation.ui.activity.MainActivity
import com.fenteza.biorhythms.presentation.ui.activity.UsersListActivity
import com.fenteza.biorhythms.presentation.ui.widget.MainWidgetProvider
import com.fenteza.biorhythms.presentation.ui.widget.SmallWidgetProvider
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

object WidgetHelper {
    /**
     * RemoteViews cannot call methods directly, so setFloat names "setTextSize" and the float is
     * passed to TextView.setTextSize(float), which reads it in scaled pixels (sp).
     */
    fun setTextSize(view: RemoteViews, id: Int,
                                 textSize: Int) {
        view.setFloat(id, "setTextSize", textSize.toFloat())
    }

    /**
     * Shortcut for callers with no user and no from-widget flag; it passes false and null to the
     * full overload.
     */
    fun setPendingIntent(
            context: Context,
            intentType: Int,
            widgetId: Int,
            widgetIds: IntArray,
            widgetType: WidgetType
    ): PendingIntent? {
        return setPendingIntent(
            context, intentType, widgetId, widgetIds,
            widgetType, false, null
        )
    }

    /**
     * Passes a null user, so WIDGET_MAIN stores a null extra and SMALL_WIDGET_PREDICTION gets an
     * empty user bundle.
     */
    fun setPendingIntent(
            context: Context,
            intentType: Int,
            widgetId: Int,
            widgetIds: IntArray,
            widgetType: WidgetType,
            isStartFromWidget: Boolean
    ): PendingIntent? {
        return setPendingIntent(context, intentType, widgetId, widgetIds, widgetType,
            isStartFromWidget, null
        )
    }

    /**
     * Returns null when intentType matches none of the handled constants. Android matches
     * PendingIntents by component, action and request code, but not by extras. For one widgetId,
     * WIDGET_MAIN and SMALL_WIDGET_PREDICTION therefore resolve to the same PendingIntent, and
     * FLAG_UPDATE_CURRENT makes the later call's extras replace the earlier ones.
     */
    fun setPendingIntent(
            context: Context,
            intentType: Int,
            widgetId: Int,
            widgetIds: IntArray,
            widgetType: WidgetType,
            isStartFromWidget: Boolean,
            currentUser: UserInfoHolder?
    ): PendingIntent? {
        var pendingIntent: PendingIntent? = null

        var intent: Intent

        // There is no else branch, so an unknown type falls through with pendingIntent still null.
        when (intentType) {
            // Главная активити
            Constants.WIDGET_MAIN -> {
                intent = Intent()
                        .setClass(context, MainActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP, a MainActivity already on top of its task
                // receives the intent in onNewIntent instead of being recreated.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                // The enum travels as its integer typeId, not as the enum itself.
                intent.putExtra("com.fenteza.biorhythms.WIDGET_TYPE", widgetType.typeId)
                // A null user is still stored under the key.
                intent.putExtra("com.fenteza.biorhythms.CURRENT_USER", currentUser)

                // Создаем уникальный PendingIntent
                // (FLAG_UPDATE_CURRENT)
                pendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            // Список пользователей
            Constants.WIDGET_LISTUSERS ->
                return getPendingIntentListUsersActivity(context, widgetId, widgetIds,
                    widgetType, isStartFromWidget
                )
            // Добавление нового пользователя
            Constants.WIDGET_USEREDITOR -> {
                intent = Intent()
                        .setClass(context, EditUserActivity::class.java)
                // NEW_TASK with CLEAR_TASK starts the editor in a task emptied of earlier
                // activities; this also allows the start from a non-activity context such as a
                // widget.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                intent.putExtra("com.fenteza.biorhythms.WIDGET_TYPE", widgetType.typeId)
                // Sets the editor to add mode. The next extra records whether the launch came from
                // a widget, so the editor can tell the two apart.
                intent.putExtra("com.fenteza.biorhythms.EDITOR_TYPE", Constants.USEREDITOR_TYPE_ADD)
                intent.putExtra(
                    "com.fenteza.biorhythms.ADDNEW_IS_START_FROM_WIDGET",
                    isStartFromWidget
                )
                // EditUserActivity is a different component from MainActivity, so its
                // PendingIntent never collides with the main one even with the same request code.
                pendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            // Кнопка "назад"
            Constants.WIDGET_PREV -> {
                // The back button always broadcasts to MainWidgetProvider, whatever widgetType is.
                // Only the action string differs from the forward button, and that difference also
                // keeps the two PendingIntents apart under the same request code.
                intent = Intent(context, MainWidgetProvider::class.java)
                intent.action = "com.fenteza.biorhythms.PREV_BUTTON_PRESSED"
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                intent.putExtra("com.fenteza.biorhythms.WIDGET_TYPE", widgetType.typeId)
                pendingIntent = PendingIntent.getBroadcast(
                    context, widgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            // Кнопка "вперед"
            Constants.WIDGET_NEXT -> {
                intent = Intent(context, MainWidgetProvider::class.java)
                intent.action = "com.fenteza.biorhythms.NEXT_BUTTON_PRESSED"
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                intent.putExtra("com.fenteza.biorhythms.WIDGET_TYPE", widgetType.typeId)
                pendingIntent = PendingIntent.getBroadcast(
                    context, widgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            // Главная активити из малого виджета
            Constants.SMALL_WIDGET_PREDICTION -> {
                intent = Intent()
                        .setClass(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                intent.putExtra("com.fenteza.biorhythms.WIDGET_TYPE", widgetType.typeId)
                // Добавляем информацию о юзвере
                val currentUserBundle: Bundle = buildBundleFromUserData(currentUser)
                // User fields are flattened into a Bundle of primitives rather than put as one
                // object. A null user still adds an empty Bundle under this key.
                intent.putExtra("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE", currentUserBundle)

                // Создаем уникальный PendingIntent
                // (FLAG_UPDATE_CURRENT)
                pendingIntent = PendingIntent.getActivity(context, widgetId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            // Обновление даты
            Constants.WIDGET_REFRESH -> {
                // The refresh broadcast goes to the provider matching the widget type: SMALL goes
                // to SmallWidgetProvider, anything else to MainWidgetProvider.
                intent = Intent(context, getWidgetProviderClass(widgetType))
                intent.action = "com.fenteza.biorhythms.REFRESH_DATE"
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                intent.putExtra("com.fenteza.biorhythms.WIDGET_TYPE", widgetType.typeId)
                pendingIntent = PendingIntent.getBroadcast(
                    context, widgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        // Only reached by the branches that assign pendingIntent; the list-users branch has
        // already returned.
        return pendingIntent
    }

    // Пендинг интент для вызова активити выбора пользователя
    private fun getPendingIntentListUsersActivity(
            context: Context,
            curWidgetId: Int,
            allWidgetIds: IntArray?,
            currWidgetType: WidgetType,
            isStartFromWidget: Boolean
    ): PendingIntent? {
        // The builder returns null only when context is null. The intent is then wrapped with the
        // widget id as request code, like the other activity targets.
        val listUsersActivityIntent: Intent =
            getListUsersActivityIntent(
                context,
                curWidgetId,
                allWidgetIds,
                currWidgetType,
                isStartFromWidget
            )
                ?: return null
        return PendingIntent.getActivity(
            context, curWidgetId, listUsersActivityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Used outside a widget: widget id, id list and type are left out, and isStartFromWidget is
     * false.
     */
    fun getListUsersActivityIntent(context: Context?): Intent? {
        return getListUsersActivityIntent(context, null, null, null, false)
    }

    /**
     * Each widget extra is added only when its argument is non-null, so the receiver finds the key
     * absent rather than a default. The save-selection flag is set to true on every call.
     */
    fun getListUsersActivityIntent(
            context: Context?,
            widgetId: Int?,
            widgetIds: IntArray?,
            widgetType: WidgetType?,
            isStartFromWidget: Boolean
    ): Intent? {
        if (context == null) return null
        val listUsersActivityIntent: Intent =
            Intent().setClass(context, UsersListActivity::class.java)
        listUsersActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        if (widgetId != null) listUsersActivityIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId
        )
        if (widgetIds != null) listUsersActivityIntent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds
        )
        if (widgetType != null) listUsersActivityIntent.putExtra(
            "com.fenteza.biorhythms.WIDGET_TYPE",
            widgetType.typeId
        )

        listUsersActivityIntent.putExtra(
            "com.fenteza.biorhythms.LISTUSERS_IS_START_FROM_WIDGET",
            isStartFromWidget
        )
        listUsersActivityIntent.putExtra(
            "com.fenteza.biorhythms.LISTUSERS_ENABLED_SAVE_SELECTION",
            true
        )
        return listUsersActivityIntent
    }

    /**
     * Строка в виджете БИО с кол-вом прожитых дней
     *
     * @param days - Кол-во прожитых дней (с даты начала отсчета)
     * @return - строка
     */
    fun getDaysLivedStr(context: Context, days: Long): String {
        // days is a Long, so the placeholder in R.string.days_widget_str must accept an integer
        // argument.
        return context.getString(R.string.days_widget_str, days)
    }

    /**
     * Строка в виджете с датой рождения
     *
     * @param birthDate - Дата рождения
     * @return - строка
     */
    fun getBirthdayStr(context: Context, birthDate: Calendar?): String {
        var retStr = ""
        // A null birthDate returns an empty string, not a label with an empty date.
        if (birthDate != null) {
            // The pattern gives day.month.year with zero padding, for example 5 March 1990 becomes
            // "05.03.1990", which is then put into the birthday resource string.
            val bDateFormat: DateFormat = RhythmsTools.getFormat("dd.MM.yyyy", true) as DateFormat
            retStr = context.getString(
                R.string.widget_birthdate_str1,
                bDateFormat.format(birthDate.getTime())
            )
        }
        return retStr
    }

    /**
     * Возвращает название месяца даты в виде строки, например NOV
     *
     * @return - строка
     */
    fun getCurrMonthStr(date: Calendar): String {
        // Calendar.MONTH is zero-based, matching the index into DateFormatSymbols.months. For
        // example, November is index 10, which gives "November" in an English default locale.
        val localResult = StringBuilder()

        //  Месяц даты
        localResult.append(DateFormatSymbols(Locale.getDefault()).months[date[Calendar.MONTH]])

        //  Берем только первые 3 символа
        localResult.replace((if (localResult.length > 3) 3 else localResult.length), localResult.length, "")
        // Uppercasing uses the default locale, so "Nov" becomes "NOV". Other locales give their
        // own month names, truncated the same way.
        return localResult.toString().uppercase(Locale.getDefault())
    }

    /**
     * Устанавливаем для этого пользователя дату текущую
     */
    private fun setUserCurrentDate(currUserInfo: UserInfoHolder): UserInfoHolder {
        // Changes the given holder in place and returns the same object: the start date becomes
        // the current date and the day offset goes back to 0.
        currUserInfo.setStartDate(RhythmsTools.getCurrentDateCalendar())
        currUserInfo.offsetDay = 0
        return currUserInfo
    }

    /**
     * A null user gives an empty Bundle. Each key written here must match the key read in
     * buildUserDataFromBundle, or the field is lost on the way to MainActivity.
     */
    fun buildBundleFromUserData(currUserInfo: UserInfoHolder?): Bundle {
        val retBundle = Bundle()
        if (currUserInfo == null) return retBundle
        retBundle.putString("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_NAME", currUserInfo.userName)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_DAY", currUserInfo.birthDay)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_MONTH", currUserInfo.birthMonth)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_YEAR", currUserInfo.birthYear)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_DAY", currUserInfo.startDay)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_MONTH", currUserInfo.startMonth)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_YEAR", currUserInfo.startYear)
        retBundle.putInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_OFFSET_DAY", currUserInfo.offsetDay)
        retBundle.putBoolean(
            "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_PRECISION_CALC",
            currUserInfo.usePrecisionCalc
        )
        return retBundle
    }

    /**
     * Only a null bundle returns null. An empty bundle gives a non-null holder with a null name,
     * zero dates and offset, and usePrecisionCalc false, because getInt and getBoolean return 0
     * and false for missing keys.
     */
    fun buildUserDataFromBundle(userBundle: Bundle?): UserInfoHolder? {
        if (userBundle == null) return null
        val retUserInfo = UserInfoHolder()
        retUserInfo.userName = userBundle.getString("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_NAME")
        retUserInfo.birthDay = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_DAY")
        retUserInfo.birthMonth = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_MONTH")
        retUserInfo.birthYear = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_YEAR")
        retUserInfo.startDay = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_DAY")
        retUserInfo.startMonth = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_MONTH")
        retUserInfo.startYear = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_YEAR")
        retUserInfo.offsetDay = userBundle.getInt("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_OFFSET_DAY")
        retUserInfo.usePrecisionCalc =
            userBundle.getBoolean("com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_PRECISION_CALC")
        return retUserInfo
    }

    /**
     * Only SMALL maps to SmallWidgetProvider. Every other WidgetType value falls to
     * MainWidgetProvider through the else branch.
     */
    private fun getWidgetProviderClass(wType: WidgetType): Class<*> {
        var retProvider: Class<*>
        when (wType) {
            WidgetType.SMALL -> retProvider = SmallWidgetProvider::class.java
            else -> retProvider =
                MainWidgetProvider::class.java
        }
        return retProvider
    }

    fun getWidgetIds(context: Context, type: WidgetType): IntArray {
        val wProvider = getWidgetProviderClass(type)
        // The ComponentName is built from this app's package and the provider's class name.
        // getAppWidgetIds returns the ids of every placed instance of that provider, or an empty
        // array if there are none.
        val thisWidget = ComponentName(context.packageName, wProvider.name) // Наш провайдер
        val appWidgetManager = AppWidgetManager.getInstance(context)
        return appWidgetManager.getAppWidgetIds(thisWidget)
    }

    /**
     * Both enabling and disabling start by cancelling the existing alarm for this provider.
     * Enabling then schedules one new alarm.
     */
    fun setWidgetAlarm(
        context: Context,
        enable: Boolean,
        type: WidgetType
    ) {
        val intent: Intent
        val pendingIntent: PendingIntent
        val alarmMgr: AlarmManager

        // Получаем класс провайдера
        val wProvider: Class<*> = getWidgetProviderClass(type)

        // Получаем менеджер аларма
        alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Создаем интент
        intent = Intent(context, wProvider)
        // The alarm intent carries no widget ids, only this marker flag. It shares the
        // REFRESH_DATE action with the refresh button but uses request code 0 instead of a widget
        // id.
        intent.putExtra("com.fenteza.biorhythms.DO_REFRESH_ALARM", true)
        intent.setAction("com.fenteza.biorhythms.REFRESH_DATE")

        // Создаем пендинг интент
        pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Отменяем предыдущий аларм
        alarmMgr.cancel(pendingIntent)
        // cancel matches the earlier alarm by component, action and request code 0, not by extras,
        // so the intent rebuilt here finds it. With enable false, the method stops after the
        // cancel.
        if (enable) {
            // Инит нового аларма
            val calendar = RhythmsTools.getCurrentDateCalendar()

            // Каждые сутки
            calendar.add(Calendar.HOUR, 24)
            // RTC_WAKEUP wakes the device at a wall-clock time 24 hours after the time
            // getCurrentDateCalendar returned. setExact delivers once and does not repeat, so
            // another call to this method is needed to set the following day's alarm.
            alarmMgr.setExact(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                pendingIntent
            )
        }
    }
}
