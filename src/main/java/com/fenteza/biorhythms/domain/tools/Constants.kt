/*
 * Gathers the app's shared constants in one object: ARGB colors for the rhythm curves, bars, text
 * and grid, rhythm period lengths and graph window sizes. It also holds string keys for settings,
 * intents, widget extras and ad settings, small int codes that callers compare against, number and
 * date patterns, and three ready-made date formatters.
 */
package com.fenteza.biorhythms.domain.tools

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object Constants {

    const val cursorColor = 0x525345
    /**
     * Hex literals above 0x7FFFFFFF, like this one, are typed Long in Kotlin, so an Android color
     * Int needs toInt(), which keeps the same 32 bits. Alpha 0xAA is 170 of 255, about 67% opaque.
     */
    const val physicalColor = 0xAAFF0C18
    const val emotionalColor =  0xAA5AFF4F
    const val intellectualColor = 0xAA212FFF
    const val intuitiveColor = 0xAAF87CFF
    /**
     * Alpha 0x8A is 138 of 255, about 54% opaque; barColorLow below shares that alpha.
     */
    const val barColor = 0x8A5AFF4F
    /**
     * These three fit in Int, unlike the colors above them; alphas of 0x75 and 0x76 are about 46%.
     */
    const val textColorWd = 0x75010000
    const val textColorWe = 0x76000000
    const val gridColor = 0x76000000
    const val barColorLow = 0x8AFF2819

    const val PHYSICAL_PERIOD:Float = 23.688437f
    const val EMOTIONAL_PERIOD:Float = 28.426125f
    const val INTELLECTUAL_PERIOD:Float = 33.16381f
    const val INTUITIVE_PERIOD:Float = 37.9015f
    /**
     * The whole number 38 sits beside the fractional INTUITIVE_PERIOD, so a caller chooses one of
     * the two.
     */
    const val INTUITIVE_PERIOD_STD:Float = 38f

    const val RESOLUTION = 100
    const val DROPDOWN_ITEM_HEIGHT = 48
    const val SMALL_WIDGET_PREDICTION = 6
    /**
     * 1000*60*60 is the Int 3,600,000, and multiplying by 24f gives the Float 86,400,000, which a
     * Float holds exactly.
     */
    const val MILLISECONDS_IN_DAY_FLOAT: Float = 1000 * 60 * 60 * 24f
    const val DAYS_SHOW = 14
    /**
     * Integer division gives 14 / 2 = 7.
     */
    const val DAYS_OFFSET = DAYS_SHOW / 2

    /**
     * A Double of about 6.2832, because Math.PI is a Double.
     */
    const val TWO_PI = 2 * Math.PI

    const val SETTINGS_BIORHYTHMS_ALGORITHM = "Settings.biorhythmsAlgorithm"
    const val SETTINGS_CURRENT_USER = "Settings.currentUser"
    const val SETTINGS_REFRESH_ON_STARTUP = "Settings.refreshOnStartup"
    const val SETTINGS_IS_REFRESH_DATE_REQUIRED = "Settings.isRefreshDateRequired"
    const val SETTINGS_USER_SETTINGS_CHANGED = "Settings.userSettingsChanged"

    const val SETTINGS_CURRENT_NIGHT_MODE = "Settings.currentNightMode"
    const val SETTINGS_CURRENT_THEME = "Settings.currentTheme"

    /**
     * The package-name prefix keeps these strings apart from identically named keys of other apps
     * and the platform.
     */
    const val KEY_HOME_REFRESH_USER_START_DATE = "com.fenteza.biorhythms.KEY_HOME_REFRESH_USER_START_DATE"
    const val DATES_EQUAL = "com.fenteza.biorhythms.DATES_EQUAL_VALUE"
    const val EMPTY_STRING = ""
    const val REFRESH_DATE = "com.fenteza.biorhythms.REFRESH_DATE"
    const val DO_REFRESH_ALARM = "com.fenteza.biorhythms.DO_REFRESH_ALARM"

    const val WIDGET_PREV = 4
    const val WIDGET_NEXT = 5
    const val NEXT_BUTTON_PRESSED = "com.fenteza.biorhythms.NEXT_BUTTON_PRESSED"
    const val PREV_BUTTON_PRESSED = "com.fenteza.biorhythms.PREV_BUTTON_PRESSED"
    const val ADDNEW_IS_START_FROM_WIDGET = "com.fenteza.biorhythms.ADDNEW_IS_START_FROM_WIDGET"
    const val LISTUSERS_IS_START_FROM_WIDGET = "com.fenteza.biorhythms.LISTUSERS_IS_START_FROM_WIDGET"
    const val LISTUSERS_USER_CHANGED = "com.fenteza.biorhythms.LISTUSERS_USER_CHANGED"
    const val WIDGET_REFRESH = 7
    const val LISTUSERS_ENABLED_SAVE_SELECTION = "com.fenteza.biorhythms.LISTUSERS_ENABLED_SAVE_SELECTION"

    const val WIDGET_TYPE = "com.fenteza.biorhythms.WIDGET_TYPE"
    const val WIDGET_TYPE_MAIN = 1
    const val WIDGET_TYPE_SMALL = 2

    const val CURRENT_USER = "com.fenteza.biorhythms.CURRENT_USER"

    /**
     * These repeat the values of WIDGET_TYPE_MAIN and WIDGET_TYPE_SMALL, so a value only has
     * meaning within the group its caller compares against.
     */
    const val WIDGET_MAIN = 1
    const val WIDGET_LISTUSERS = 2
    const val WIDGET_USEREDITOR = 3


    const val EDITOR_TYPE = "com.fenteza.biorhythms.EDITOR_TYPE"
    const val USEREDITOR_TYPE_ADD = 1
    const val USEREDITOR_TYPE_EDIT = 2


    /**
     * Birth and start dates travel as separate year, month and day entries, each under its own
     * key.
     */
    const val EXTRA_SMALL_WIDGET_USER_BUNDLE = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BUNDLE"
    const val EXTRA_SMALL_WIDGET_USER_NAME = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_NAME"
    const val EXTRA_SMALL_WIDGET_USER_BIRTH_YEAR = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_YEAR"
    const val EXTRA_SMALL_WIDGET_USER_BIRTH_MONTH = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_MONTH"
    const val EXTRA_SMALL_WIDGET_USER_BIRTH_DAY = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_BIRTH_DAY"
    const val EXTRA_SMALL_WIDGET_USER_START_YEAR = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_YEAR"
    const val EXTRA_SMALL_WIDGET_USER_START_MONTH = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_MONTH"
    const val EXTRA_SMALL_WIDGET_USER_START_DAY = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_START_DAY"
    const val EXTRA_SMALL_WIDGET_USER_OFFSET_DAY = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_OFFSET_DAY"
    const val EXTRA_SMALL_WIDGET_USER_PRECISION_CALC = "com.fenteza.biorhythms.EXTRA_SMALL_WIDGET_USER_PRECISION_CALC"

    /**
     * In SimpleDateFormat letters, d is an unpadded day, MMMM the full month name and yyyy the
     * year; the short form pads day and month to two digits, and the extended form adds a 24-hour
     * time.
     */
    const val FULL_DATE_FORMAT_PATTERN_STR = "d MMMM yyyy"
    const val DATE_FORMAT_SHORT_STR = "dd.MM.yyyy"
    const val DATE_FORMAT_EXTENDED_STR = "dd.MM.yyyy HH:mm:ss"
    /**
     * These are DecimalFormat patterns: this one always prints four decimals, so 0.5 becomes
     * 0.5000, and the next gives 12.3456 as 12.35. "#.##" drops trailing zeros and the leading
     * zero, so 0.5 becomes .5 and 2.0 becomes 2.
     */
    const val FORMAT_VALUE_STR = "#0.0000"
    const val FORMAT_PERCENT_STR = "#0.00"
    const val FORMAT_PREDICTIONS_VALS_STR = "#.##"

    const val RHYTHM_TYPE_PHYS = 1
    const val RHYTHM_TYPE_EMOT = 2
    const val RHYTHM_TYPE_INTEL = 3
    const val RHYTHM_TYPE_INTUIT = 4

    /**
     * Values repeat across this group (1 to 4 each appear twice), so one value identifies a
     * constant only within the set its caller compares against.
     */
    const val STATIC_MENU_COMPARE_VALUE = 0
    const val STATIC_MENU_GENERATE_QR = 1
    const val STATIC_MENU_SETTINGS_VALUE = 2
    const val STATIC_USEREDITOR_VALUE = 2
    const val STATIC_LISTUSERS_VALUE = 1
    const val STATIC_COMPATIBILITY_VALUE = 3
    const val STATIC_PREDICTIONS_VALUE = 4
    const val STATIC_SETTINGS_VALUE = 5
    const val STATIC_INFO_VALUE = 6
    const val STATIC_SELECT_DATE_VALUE = 7
    const val STATIC_LISTUSERS_COMPAT1_VALUE = 3
    const val STATIC_LISTUSERS_COMPAT2_VALUE = 4

    const val GRAPH_TYPE_LINES = 1
    const val GRAPH_TYPE_BARS = 2

    const val INFO_TYPE = "com.fenteza.biorhythms.INFO_TYPE"
    const val INFO_TYPE_HELP = 1
    const val INFO_TYPE_ABOUT = 2

    /**
     * Unlike the other keys, these have no package prefix.
     */
    const val AD_SETTINGS_RATE_COUNT = "rate_count"
    const val AD_SETTINGS_RATE_ENABLED = "rate_enabled"
    const val AD_SETTINGS_FIRST_RUN = "first_run"

    /**
     * An authority passed to FileProvider must match one that is declared in the manifest.
     */
    const val FILE_PROVIDER_AUTH = "com.fenteza.biorhythms.fileprovider"
    /**
     * Ends at id= so that a caller can append an application id.
     */
    const val marketDetailsUrl = "market://details?id="

    /**
     * Long counterpart of MILLISECONDS_IN_DAY_FLOAT: 86,400,000 ms.
     */
    var MILLISECONDS_IN_DAY: Long = 86400000L

    val admobTestDevices = listOf<String>()

    /**
     * Locale.US fixes the output no matter what the device locale is, and it gives dateFormatFull
     * English month names.
     */
    val dateFormatShort: DateFormat = SimpleDateFormat(DATE_FORMAT_SHORT_STR, Locale.US)//"dd.MM.yyyy"
    val dateFormatExtended: DateFormat = SimpleDateFormat(DATE_FORMAT_EXTENDED_STR, Locale.US)//"dd.MM.yyyy HH:mm:ss"
    val dateFormatFull: DateFormat = SimpleDateFormat(FULL_DATE_FORMAT_PATTERN_STR, Locale.US)
    /**
     * This is the same string as AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.
     */
    const val APPWIDGET_CONFIGURE = "android.appwidget.action.APPWIDGET_CONFIGURE"
}
