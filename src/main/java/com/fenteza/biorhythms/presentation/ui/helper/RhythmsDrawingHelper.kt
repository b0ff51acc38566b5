/*
 * Draws the home screen's rhythm graph and four rhythm indicators from values computed by
 * RhythmsDataManager, and turns touches on the graph into day selections. Each path first stores
 * the user as the manager's selectedUser, since the manager computes from it. refreshGraph
 * recomputes graph and rhythm values and then rebuilds every series on the main thread, while the
 * refresh overloads recompute only rhythm values and move the cursor and date.
 */
package com.fenteza.biorhythms.presentation.ui.helper

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.RhythmItem
import com.fenteza.biorhythms.data.dto.RhythmType
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.databinding.FragmentHomeBinding
import com.fenteza.biorhythms.domain.manager.RhythmsDataManager
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.tools.AndroidUtil
import com.fenteza.biorhythms.presentation.tools.SystemUtils
import com.fenteza.biorhythms.presentation.ui.App
import com.fenteza.biorhythms.presentation.ui.view.MainRhythmIndicator
import com.fenteza.biorhythms.presentation.ui.view.graph.RhythmsGraph
import java.text.DecimalFormat
import timber.log.Timber

class RhythmsDrawingHelper(
    private val binding: FragmentHomeBinding?,
    private val rhythmsMan: RhythmsDataManager
) : View.OnTouchListener {

    /**
     * Read from App.appInstance on each access, so strings and dimensions are null when no app
     * instance is set.
     */
    private val context: Context?
        get() = App.appInstance

    private var indicatorPhysical: MainRhythmIndicator? = null
    private var indicatorEmotional: MainRhythmIndicator? = null
    private var indicatorIntellectual: MainRhythmIndicator? = null
    private var indicatorIntuitive: MainRhythmIndicator? = null

    private var graph: RhythmsGraph? = null
    private var setDateButton: TextView? = null

    private var graphDaySelectedListener: ((id: Int) -> Unit)? = null

    /**
     * When false, touches on the graph are still consumed but no day is reported.
     */
    var enabledTouchEvents: Boolean = true

    init {
        init()
    }

    fun init() {
        indicatorPhysical = binding?.mainRhythms?.indicatorPhysical
        indicatorEmotional = binding?.mainRhythms?.indicatorEmotional
        indicatorIntellectual = binding?.mainRhythms?.indicatorIntellectual
        indicatorIntuitive = binding?.mainRhythms?.indicatorIntuitive
        setDateButton = binding?.setDateButton
        // The graph from the binding gets this helper as its touch listener; one created later in
        // redrawGraph does not.
        graph = binding?.graphviewLayout?.apply {
            setOnTouchListener(this@RhythmsDrawingHelper)
        }
    }

    fun setOnGraphDaySelectedListener(listener: ((id: Int) -> Unit)?) {
        this.graphDaySelectedListener = listener
    }

    fun onDestroy() {
        graph?.clearSeries()
    }

    @Synchronized
    private fun redrawGraph(selectedUser: UserInfoHolder) {
        // Without a bound graph, a standalone RhythmsGraph is built from the app context; with no
        // context it stays null and the drawing calls below do nothing.
        if (graph == null) {
            graph = context?.let { RhythmsGraph(it) }
        }

        graph?.user = selectedUser
        redrawCurrentDate(selectedUser)

        graph?.setResolution(Constants.RESOLUTION)
        // Series are cleared first so each refresh replaces the five series instead of adding to
        // them.
        graph?.clearSeries()

        // Dimensions come back in pixels and are truncated, e.g. 2.75 becomes 2; widths are 0 with
        // no context.
        val lineWidth =
            context?.resources?.getDimension(R.dimen.graph_line_width)?.toInt()
                ?: 0
        val barWidth =
            context?.resources?.getDimension(R.dimen.graph_bar_width)?.toInt()
                ?: 0

        graph?.addSeries(
            rhythmsMan.barValues, Constants.GRAPH_TYPE_BARS,
            Constants.barColor.toInt(), Constants.barColorLow.toInt(), barWidth
        )
        graph?.addSeries(
            rhythmsMan.physicalValues, Constants.GRAPH_TYPE_LINES,
            Constants.physicalColor.toInt(), lineWidth
        )
        graph?.addSeries(
            rhythmsMan.emotionalValues, Constants.GRAPH_TYPE_LINES,
            Constants.emotionalColor.toInt(), lineWidth
        )
        graph?.addSeries(
            rhythmsMan.intellectualValues, Constants.GRAPH_TYPE_LINES,
            Constants.intellectualColor.toInt(), lineWidth
        )
        graph?.addSeries(
            rhythmsMan.intuitiveValues, Constants.GRAPH_TYPE_LINES,
            Constants.intuitiveColor.toInt(), lineWidth
        )

        graph?.invalidate()
    }

    private fun redrawCurrentDate(selectedUser: UserInfoHolder) {
        rhythmsMan.selectedUser = selectedUser

        // When calcDate or its time is null, the button keeps its previous text.
        val date = rhythmsMan.calcDate
        date?.time?.let { setDateButton?.text = SystemUtils.getFullDayDate(it) }
    }

    /**
     * Only the user, date and cursor change here; the series stay as redrawGraph last built them.
     */
    private fun redrawCursor(selectedUser: UserInfoHolder) {
        rhythmsMan.selectedUser = selectedUser
        graph?.user = selectedUser
        redrawCurrentDate(selectedUser)
        graph?.invalidate()
    }

    @Synchronized
    private fun redrawRhythmsInfo() {
        val physical = rhythmsMan.getRhythm(RhythmType.PHYSICAL)
        val emotional = rhythmsMan.getRhythm(RhythmType.EMOTIONAL)
        val intellectual = rhythmsMan.getRhythm(RhythmType.INTELLECTUAL)
        val intuitive = rhythmsMan.getRhythm(RhythmType.INTUITIVE)

        fillRhythmIndicator(physical, indicatorPhysical, R.string.physical_rhtm_str)
        fillRhythmIndicator(emotional, indicatorEmotional, R.string.emotional_rhtm_str)
        fillRhythmIndicator(
            intellectual,
            indicatorIntellectual,
            R.string.intellectual_rhtm_str
        )
        fillRhythmIndicator(intuitive, indicatorIntuitive, R.string.intuitive_rhtm_str)
    }

    private fun fillRhythmIndicator(
        rhythmData: RhythmItem?,
        indicator: MainRhythmIndicator?,
        rhythmNameRs: Int
    ) {
        // Without data the indicator keeps whatever it showed before.
        rhythmData ?: return

        val valueFormat: DecimalFormat = RhythmsTools.getRhythmsValueDecimalFormat()
        val percentFormat: DecimalFormat = RhythmsTools.getRhythmsDecimalFormat()

        // The percent is truncated for the progress bar, e.g. 72.9 gives 72 and -12.5 gives -12.
        indicator?.setProgress(rhythmData.percent.toInt())

        val isCritical = rhythmData.isCritical
        // The label is the rhythm name, the percent, the raw value in brackets and, on a critical
        // day, the critical-day text after a space.
        val s = (context?.getString(rhythmNameRs)
                + ": " + percentFormat.format(rhythmData.percent) + "% (" +
                valueFormat.format(rhythmData.value) + ")" +
                if (isCritical) " " + context?.getString(R.string.critical_day_str) else "")

        indicator?.setText(s)
        indicator?.setCritical(isCritical)
    }

    /**
     * Values are computed on the calling thread while holding this helper's lock; drawing is
     * posted to the main thread, where the synchronized redraw methods wait for the same lock if
     * another refreshGraph is still computing.
     */
    @Synchronized
    fun refreshGraph(selectedUser: UserInfoHolder) {
        rhythmsMan.selectedUser = selectedUser
        rhythmsMan.calcGraphValues()
        rhythmsMan.calcRhythmsValues()

        AndroidUtil.scheduleOnMainThread {
            redrawGraph(selectedUser)
            redrawRhythmsInfo()
        }
    }

    /**
     * Updates views directly, so it has to run on the main thread.
     */
    fun refresh(selectedUser: UserInfoHolder) {
        rhythmsMan.selectedUser = selectedUser
        rhythmsMan.calcRhythmsValues()

        redrawCursor(selectedUser)
        redrawRhythmsInfo()
    }

    fun refresh() {
        val selectedUser = rhythmsMan.selectedUser ?: return

        rhythmsMan.calcRhythmsValues()
        redrawCursor(selectedUser)
        redrawRhythmsInfo()
    }

    /**
     * Returning true consumes every event, so each down and move of a drag reports a day id and
     * the listener may receive the same id many times.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!enabledTouchEvents) {
            return true
        }

        Timber.d("graph, onTouch(), event= " + event.action)
        try {
            // An exception from the listener is logged and does not leave onTouch.
            val id = getDayId(event.x)
            graphDaySelectedListener?.invoke(id)
        } catch (e: Exception) {
            Timber.e("graph, onTouch(), event= " + e.message)
        }

        return true
    }

    // Maps a touch x-coordinate to one of the 15 day columns of the graph
    private fun getDayId(x: Float): Int {
        // Worked example: a width of 750 gives 50-pixel columns, so x = 120 yields 2.4 and day 2.
        // With width 0 the division gives Infinity and toInt returns Int.MAX_VALUE, or 0 when x is
        // 0.
        val width = graph?.width ?: 0
        return (x / (width / 15.0f)).toInt()
    }
}
