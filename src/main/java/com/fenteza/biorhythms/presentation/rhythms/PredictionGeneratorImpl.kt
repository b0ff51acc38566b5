/*
 * Builds an HTML prediction text from the four biorhythms (physical, emotional, intellectual,
 * intuitive) that a RhythmsDataManager supplies, with all wording taken from Android string
 * resources through the Context. The header property formats the user name and the calculation
 * date. generate() fetches the four rhythms and returns an empty string if any is missing.
 * Otherwise it appends, in a fixed order, each rhythm's state and cycle day, the days lived and
 * overall percentage, a general phrase, then blocks for critical points and for maximums and
 * minimums. The general phrase is looked up by a resource name built from the four period states
 * plus the mutable randIdx, so callers that want a different phrase variant set randIdx before
 * calling generate().
 */
package com.fenteza.biorhythms.presentation.rhythms

import android.content.Context
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.manager.PredictionGenerator
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Locale

/**
 * String template for predictions resource string name.
 * Random predictions index appended to its.
 */
private const val PREDICTION_TEXT = "prediction_"

/**
 * Char code for "1"
 */
private const val ONE = '1'

/**
 * Char code for "0"
 */
private const val ZERO = '0'

/**
 * Implements PredictionGenerator by reading rhythm values from rhythmsMan on every call, so each
 * result reflects the manager's state at that moment and nothing is cached between calls.
 */
class PredictionGeneratorImpl(
    private val context: Context,
    private val rhythmsMan: RhythmsDataManager
) : PredictionGenerator {

    /**
     * Writes at most two fraction digits and drops trailing zeros, using the default locale's
     * decimal symbols: 73.456 becomes "73.46" and 50.0 becomes "50".
     */
    private val df = DecimalFormat("#.##")
    /**
     * Used as the suffix of the general phrase resource name and not range-checked here. If no
     * resource matches the resulting name, getIdentifier yields 0 and the later getString call
     * throws Resources.NotFoundException.
     */
    var randIdx = 1 // random phrase index

    /**
     * Generate HTML header with date of predicting and user name
     * @return HTML header
     */
    override val header: String get() {
        // Uses the manager's calcDate when it is set and otherwise falls back to
        // RhythmsTools.getCurrentDateCalendar(), so the header always has a date to show.
        val inputCalendar = rhythmsMan.calcDate ?: RhythmsTools.getCurrentDateCalendar()
        val userName = rhythmsMan.userName
        // The SHORT style in the device's default locale makes the printed date format vary
        // between devices, for example day-first or month-first.
        val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
        // Wraps the name in bold italics and puts the whole header inside one h4 element. Because
        // this is a getter, it is rebuilt on each access, including when generate() uses it.
        return "<h4>" + context.getString(R.string.prediction_for_str) +
                "<br> <b><i>" + userName + "</i></b> " +
                context.getString(R.string.prediction_for_date_str) +
                " " + dateFormat.format(inputCalendar.time) + " </h4>"
    }

    /**
     * Generate prediction for total rhythms state. Phrase depends on rhythms periodStates
     * @return resource Id of prediction phrase
     */
    private fun getGenPredictionResId(): Int {
        // These lookups are independent of the ones in generate(). A rhythm that is null here is
        // coded as '0' instead of stopping the build, but generate() only calls this method after
        // all four are non-null.
        val physRhythm = rhythmsMan.getRhythm(RhythmType.PHYSICAL)
        val emotRhythm = rhythmsMan.getRhythm(RhythmType.EMOTIONAL)
        val intlRhythm = rhythmsMan.getRhythm(RhythmType.INTELLECTUAL)
        val intuitRhythm = rhythmsMan.getRhythm(RhythmType.INTUITIVE)

        // Each state maps true to '1' and false to '0' in the fixed order physical, emotional,
        // intellectual, intuitive, giving one of 16 codes. For example, positive, negative,
        // positive, negative gives "1010", and with randIdx 2 the resource name becomes
        // "prediction_1010_2".
        val stateCode = listOf(
            physRhythm?.periodState ?: false,
            emotRhythm?.periodState ?: false,
            intlRhythm?.periodState ?: false,
            intuitRhythm?.periodState ?: false
        )
            .map { if (it) ONE else ZERO }  // to char
            .joinToString(separator = "")   // to String

        // create string resource path
        val resPath = PREDICTION_TEXT + stateCode + "_" + randIdx

        // return resource Id
        return context.resources.getIdentifier(resPath, "string", context.packageName)
    }

    /**
     * Returns the full prediction as an HTML fragment for the current rhythm state, or an empty
     * string when any rhythm is unavailable.
     */
    override fun generate(): String {
        val physRhythm = rhythmsMan.getRhythm(RhythmType.PHYSICAL)
        val emotRhythm = rhythmsMan.getRhythm(RhythmType.EMOTIONAL)
        val intlRhythm = rhythmsMan.getRhythm(RhythmType.INTELLECTUAL)
        val intuitRhythm = rhythmsMan.getRhythm(RhythmType.INTUITIVE)

        // All four rhythms are required because every section below dereferences them. A single
        // missing rhythm yields an empty string, and the header is omitted too.
        if (physRhythm == null ||
            emotRhythm == null ||
            intlRhythm == null ||
            intuitRhythm == null
        ) {
            return ""
        }

        val daysLived = rhythmsMan.daysLived
        val overallPct = rhythmsMan.overallPrcnt
        // Resolved before any text is built, so the phrase uses whatever randIdx holds when
        // generate() is entered.
        val genPredictId = getGenPredictionResId()

        // Seeding the builder with header puts the name and date first, and this re-reads calcDate
        // and userName from the manager.
        val prediction = StringBuilder(header)

        with(prediction) {
            // Each rhythm section follows the same pattern: the rhythm name in its own coloured
            // font, the positive or negative state word chosen by periodState, then the cycle day
            // in bold followed by its label.
            append("<p><font size=\"5\" color=\"#FF0C18\" face=\"Arial\">")          // physical  - red
            append(context.getString(R.string.physical_rhtm_str))
            append("</font>:<br>")
            append( if (physRhythm.periodState) {
                context.getString(R.string.positive_period_state_str) }
            else {
                context.getString(R.string.negative_period_state_str) }
            )
            append(", \t<b>")
            append(physRhythm.cycleDay)
            append("</b> ")
            append(context.getString(R.string.day_of_cycle_str))
            append("<br><p><font size=\"5\" color=\"#5AFF4F\" face=\"Arial\">")       // emotional - green
            append(context.getString(R.string.emotional_rhtm_str))
            append("</font>:<br>")
            append( if (emotRhythm.periodState) {
                context.getString(R.string.positive_period_state_str) }
            else {
                context.getString(R.string.negative_period_state_str) }
            )
            append(", \t<b>")
            append(emotRhythm.cycleDay)
            append("</b> ")
            append(context.getString(R.string.day_of_cycle_str))
            append("<br><p><font size=\"5\" color=\"#212FFF\" face=\"Arial\">")       // intellectual  -  blue
            append(context.getString(R.string.intellectual_rhtm_str))
            append("</font>:<br>")
            append( if (intlRhythm.periodState) {
                context.getString(R.string.positive_period_state_str) }
            else {
                context.getString(R.string.negative_period_state_str) }
            )
            append(", \t<b>")
            append(intlRhythm.cycleDay)
            append("</b> ")
            append(context.getString(R.string.day_of_cycle_str))
            append("<br><p><font size=\"5\" color=\"#F87CFF\" face=\"Arial\">")       // intuitive -  pink
            append(context.getString(R.string.intuitive_rhtm_str))
            append("</font>:<br>")
            append(
                if (intuitRhythm.periodState) {
                    context.getString(R.string.positive_period_state_str)
                } else {
                    context.getString(R.string.negative_period_state_str)
                })
            append(", \t<b>")
            append(intuitRhythm.cycleDay)
            append("</b> ")
            append(context.getString(R.string.day_of_cycle_str))

            // This summary line shows days lived and the overall percentage, both read from the
            // manager before building began.
            append("<br><p><b>")
            append(daysLived)
            append(" ")
            append(context.getString(R.string.days_lived_str))
            append(
                "</b>, <b>" + context.getString(R.string.overall_state_str) + "</b>: <b>"
            )
            // The overall percentage goes through df, so 66.666 is shown as "66.67" followed by a
            // literal percent sign.
            append(df.format (overallPct))
            append("</b>%</p>")

            // Shows the general phrase chosen by getGenPredictionResId. The #8FFFFFFF colour has
            // eight hex digits, so its leading byte encodes alpha as well as white.
            append("<p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
            append(context.getString(genPredictId))
            append("</font><p/>")

            // check rhythms instability
            if (physRhythm.isCritical) {
                // Each rhythm flagged isCritical adds its own block with a red "instable point"
                // title and an explanation. Several blocks can appear together, always in the
                // order physical, emotional, intellectual, intuitive.
                append("<h4><font color=\"#FF3A47\">")         // - red
                append(context.getString(R.string.instable_point_str) + " ")
                append("</font>")
                append(context.getString(R.string.phys_instable_title_str))
                append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                append(context.getString(R.string.physical_instability))
                append("</font><p/>")
            }
            if (emotRhythm.isCritical) {
                append("<h4><font color=\"#FF3A47\">")         // - red
                append(context.getString(R.string.instable_point_str) + " ")
                append("</font>")
                append(context.getString(R.string.emot_instable_title_str))
                append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                append(context.getString(R.string.emotional_instability))
                append("</font><p/>")
            }
            if (intlRhythm.isCritical) {
                append("<h4><font color=\"#FF3A47\">")         // - red
                append(context.getString(R.string.instable_point_str) + " ")
                append("</font>")
                append(context.getString(R.string.intel_instable_title_str))
                append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                append(context.getString(R.string.intellectual_instability))
                append("</font><p/>")
            }
            if (intuitRhythm.isCritical) {
                append("<h4><font color=\"#FF3A47\">")         // - red
                append(context.getString(R.string.instable_point_str) + " ")
                append("</font>")
                append(context.getString(R.string.intuit_instable_title_str))
                append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                append(context.getString(R.string.intuitive_instability))
                append("</font><p/>")
            }

            // check rhythms maximums and minimums
            when {
                // Thresholds are strict, so exactly 90 does not count as a maximum. The three-way
                // case checks only physical, emotional and intellectual. When it matches, the
                // individual max and min blocks below are all skipped, including intuitive's. For
                // example, physical 95, emotional 92, intellectual 91 and intuitive 3 gives only
                // the combined block.
                physRhythm.percent > 90f && emotRhythm.percent > 90f && intlRhythm.percent > 90f -> { // three maximums
                    append("<h4><font color=\"#66FF8E\">")         // - green
                    append(context.getString(R.string.three_max_point_str) + " ")
                    append("</font>")
                    append(context.getString(R.string.three_max_title_str))
                    append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                    append(context.getString(R.string.three_maximum))
                    append("</font><p/>")
                }
                // This case is reached only when the three-maximum case fails. All three of
                // physical, emotional and intellectual must be strictly below 10, and it likewise
                // suppresses every individual block.
                physRhythm.percent < 10f && emotRhythm.percent < 10f && intlRhythm.percent < 10f -> { // three minimums
                    append("<h4><font color=\"#FF3A47\">")         // - red
                    append(context.getString(R.string.three_min_point_str) + " ")
                    append("</font>")
                    append(context.getString(R.string.three_min_title_str))
                    append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                    append(context.getString(R.string.three_minimum))
                    append("</font><p/>")
                } else -> {
                    // Each rhythm is tested on its own here, and a value cannot be both above 90
                    // and below 10, so each rhythm adds at most one block. All maximum blocks come
                    // before all minimum blocks. For example, physical 95, emotional 5,
                    // intellectual 50 and intuitive 93 gives a physical maximum, then an intuitive
                    // maximum, then an emotional minimum.
                    if (physRhythm.percent > 90f) {
                        append("<h4><font color=\"#66FF8E\">")         // - green
                        append(context.getString(R.string.max_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.phys_max_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.physical_maximum))
                        append("</font><p/>")
                    }
                    if (emotRhythm.percent > 90f) {
                        append("<h4><font color=\"#66FF8E\">")         // - green
                        append(context.getString(R.string.max_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.emot_max_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.emotional_maximum))
                        append("</font><p/>")
                    }
                    if (intlRhythm.percent > 90f) {
                        append("<h4><font color=\"#66FF8E\">")         // - green
                        append(context.getString(R.string.max_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.intel_max_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.intellectual_maximum))
                        append("</font><p/>")
                    }
                    if (intuitRhythm.percent > 90f) {
                        append("<h4><font color=\"#66FF8E\">")         // - green
                        append(context.getString(R.string.max_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.intuit_max_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.intuitive_maximum))
                        append("</font><p/>")
                    }

                    // Minimum blocks use red titles, in contrast to the green used for the maximum
                    // blocks above, and are appended in the same rhythm order.
                    if (physRhythm.percent < 10f) {
                        append("<h4><font color=\"#FF3A47\">")         // - red
                        append(context.getString(R.string.min_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.phys_min_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.physical_minimum))
                        append("</font><p/>")
                    }
                    if (emotRhythm.percent < 10f) {
                        append("<h4><font color=\"#FF3A47\">")         // - red
                        append(context.getString(R.string.min_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.emot_min_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.emotional_minimum))
                        append("</font><p/>")
                    }
                    if (intlRhythm.percent < 10f) {
                        append("<h4><font color=\"#FF3A47\">")         // - red
                        append(context.getString(R.string.min_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.intel_min_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.intellectual_minimum))
                        append("</font><p/>")
                    }
                    if (intuitRhythm.percent < 10f) {
                        append("<h4><font color=\"#FF3A47\">")         // - red
                        append(context.getString(R.string.min_point_str) + " ")
                        append("</font>")
                        append(context.getString(R.string.intuit_min_title_str))
                        append("</h4><p><font size=\"5\" color=\"#8FFFFFFF\" face=\"Arial\">")         // - white
                        append(context.getString(R.string.intuitive_minimum))
                        append("</font><p/>")
                    }
                }
            }
        }

        // toString() copies the builder's content before the also-block runs, so clearing the
        // builder afterwards leaves the returned string intact.
        return prediction.toString().also {
            prediction.delete(0, prediction.length)
        }
    }
}
