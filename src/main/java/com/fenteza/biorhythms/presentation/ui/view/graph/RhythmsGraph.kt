/*
 * Draws a biorhythm chart as a custom Android view: vertical day columns, a midline, the added
 * series, day-of-month and weekday label rows, a rounded frame and a filled cursor column. Callers
 * fill the view through addSeries, which converts the dp sizes to pixels with the display density
 * captured in init, and onDraw then paints every layer in a fixed order. Each draw helper first
 * copies the current view size into graphWidth and graphHeight, so those fields follow resizes.
 * realPointsCnt, taken from the first series, sets the column width shared by the grid, labels and
 * cursor, and label dates come from user.
 */
package com.fenteza.biorhythms.presentation.ui.view.graph

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View

import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.data.dto.UserInfoHolder
import com.fenteza.biorhythms.data.rhythms.tools.RhythmsTools
import com.fenteza.biorhythms.domain.tools.Constants
import com.fenteza.biorhythms.presentation.ui.view.graph.series.BarSeries
import com.fenteza.biorhythms.presentation.ui.view.graph.series.LineSeries
import com.fenteza.biorhythms.presentation.ui.view.graph.series.Series

import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import timber.log.Timber

// Analog of ""
const val EMPTY = ""

/**
 * Biorhythms graph view
 *
 */

class RhythmsGraph : View {

    /**
     * Created from code, no attributes are read, so all four colours stay 0 and draw fully
     * transparent until they are assigned.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // init runs first so that density and the series list exist before any other member uses
        // them.
        init()
        if (attrs != null) {
        val a: TypedArray = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.RhythmsGraph, 0, 0
        )

        val defbg = 0
        // A missing colour becomes colour 0, which is fully transparent.
        cursorColor = a.getColor(R.styleable.RhythmsGraph_cursorColor, defbg)
        gridColor = a.getColor(R.styleable.RhythmsGraph_gridColor, defbg)
        textColorWd = a.getColor(R.styleable.RhythmsGraph_textColorWd, defbg)
        textColorWe = a.getColor(R.styleable.RhythmsGraph_textColorWe, defbg)
        // The TypedArray is recycled only after all four colours have been read from it.
        a.recycle()
        }
    }

    // The UserInfo holder
    var user: UserInfoHolder? = null

    // Geometry
    var graphHeight = 0
    var graphWidth = 0
    var borderWidth = 20        // border width in dp
    var daysLabelsWidth = 20    // date labels height in dp
    var monthLabelWidth = 0     // month label height in dp
    var daysOfWeekLabelsWidth = 20 // day of week labels height in dp
    var verticalLabelsWidth: Int = 20
    var horizontalLabelsWidth: Int = 20
    var visibleDaysNum = 14      // number of days to view on the single screen
    var minX = 0f
    var maxX = 0f
    var minY = 0f
    var maxY = 0f

    // Labels
    var monthLabel: String? = null
    var daysLabels: Array<String>? = null
    var daysOfWeekLabels: Array<String>? = null

    // Graphic objects
    var cursorColor: Int = 0   // cursor color
    var gridColor: Int = 0     // grid lines color
    var textColorWd: Int = 0   // week day dates text color
    var textColorWe: Int = 0   // weekend dates text color

    /**
     * Cached from the first series by calcRealPointsCnt; zero makes every column-based drawing
     * step return early.
     */
    var realPointsCnt = 0               // Real points count
    var series: MutableList<Series>? = null // graph series
    private var dm: DisplayMetrics? = null
    private var density = 0f

    private fun init () {

        series = ArrayList()
        // Both label arrays are sized from visibleDaysNum as it is when init runs, 14 by default,
        // and start with empty strings.
        daysLabels = Array(visibleDaysNum) {_->""}
        daysOfWeekLabels = Array(visibleDaysNum) {_->""}

        monthLabel= EMPTY

        // Density converts dp into its equivalent px
        dm = resources.displayMetrics
        // Without display metrics the density falls back to 0, which turns every dp-based size and
        // inset into 0 px.
        density = dm?.density ?: 0f
    }

    /**
     * Only the first series counts, and its count is stored in realPointsCnt as well as returned;
     * no series gives 0 and leaves the cached field unchanged.
     */
    private fun calcRealPointsCnt(): Int {
        series ?: return 0
        if (series?.size == 0) return 0

        var cnt = 0
        series?.get(0)?.let {
            cnt = it.realPointsCnt
            realPointsCnt = cnt
        }
        return cnt
    }

    /**
     * Forwards the same resolution to each series already added; series added later keep their own
     * value.
     */
    fun setResolution(resolution: Int) {
        series ?: return

        if (series?.size == 0) return

        series?.indices?.forEach {
            series?.get(it)?.resolution = resolution
        }
    }

    /**
     * Null or empty values, or a type matching neither line nor bar, add nothing.
     */
    fun addSeries(values: List<PointF>?, type: Int, seriesColor: Int, lineWidth: Int) {

        if (values == null || values.isEmpty()) return

        val series: Series? = when(type) {
            Constants.GRAPH_TYPE_LINES -> LineSeries()
            Constants.GRAPH_TYPE_BARS -> BarSeries()
            else -> null
        }

        series?.let {
            val len = values.size

            it.values = values
            it.seriesColor = seriesColor
            it.lineWidth = lineWidth
            // dp sizes become pixels here, e.g. a 20 dp border at density 2.0 gives 40 px; the
            // size is fixed when the series is added.
            it.borderWidth = (borderWidth*density).toInt()
            it.daysLabelsWidth = (daysLabelsWidth*density).toInt()
            it.monthLabelWidth = (monthLabelWidth*density).toInt()
            it.daysOfWeekLabelsWidth = (daysOfWeekLabelsWidth*density).toInt()
            // The view size may still be 0 before the first layout, but drawSeries replaces these
            // two values before each draw.
            it.height = graphHeight
            it.width = graphWidth
            // The X range runs from the first point's x to the last point's x, while the Y range
            // is always -1 to 1.
            it.minX = values.getOrNull(0)?.x ?: 0f
            it.maxX = values.getOrNull(len-1)?.x ?: 0f
            it.minY = -1f
            it.maxY = 1f

            this.series?.add(it)
        }
    }

    /**
     * Delegates to the four-argument version, then gives the low colour to the series at the end
     * of the list.
     */
    fun addSeries(values: List<PointF>?, type: Int, seriesColor: Int, seriesColorLow: Int, lineWidth: Int) {

        addSeries(values, type, seriesColor, lineWidth)

        val last = (series?.size ?: 0)-1
        if (last >= 0) {
            series?.get(last)?.seriesColorLow = seriesColorLow
        }
    }

    fun clearSeries() {
        series?.clear()
    }

    // Paints vertical grid lines
    private fun drawVerticalGrid(canvas: Canvas) {
        graphHeight = height
        graphWidth = width
        val paint = Paint().apply {
            strokeWidth = 0f
            color = gridColor
        }

        calcRealPointsCnt()
        if (realPointsCnt <= 0) return

        (graphWidth.toFloat()/realPointsCnt).let {
            var i = 0;
            while (i < realPointsCnt) {
                // Pre-incrementing puts the first line one step in, at 50, and the last at the
                // right edge, at 700. No line is drawn at x = 0.
                val xOffset = it * (++i)
                canvas.drawLine(xOffset,
                    monthLabelWidth*density+2*density,
                    xOffset,
                    graphHeight-2*density,
                    paint)
            }
        }
    }

    // Paints horizontal grid lines
    private fun drawHorizontalGrid(canvas: Canvas) {
        graphHeight = height
        graphWidth = width
        val paint = Paint().apply {
            strokeWidth = 0f
            color = gridColor
        }

        // The midline is half of this value. For example, height 400 px, density 1, month 0 and
        // both label rows 20 gives (400-40)/2 = 180 px.
        val yOffset = graphHeight
                .toFloat()+monthLabelWidth*density-daysLabelsWidth*density-
                daysOfWeekLabelsWidth*density
        canvas.drawLine(2*density, yOffset/2, graphWidth-2*density, yOffset/2, paint)
    }

    // Draws a frame around graph field
    private fun drawFrame(canvas: Canvas) {
        graphHeight = height
        graphWidth = width

        val paint = Paint()
        paint.strokeWidth = 2*density
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.color = gridColor
        // The 1 dp inset keeps the 2 dp stroke inside the view bounds.
        canvas.drawRoundRect(RectF(
            1*density,
            1*density,
            graphWidth-1*density,
            graphHeight-1*density),
            2*density,
            2*density, paint)
    }

    private fun setDatesColor(newdate: Calendar, paint: Paint): Paint {
        // Only Sunday takes the weekend colour. The paint passed in is changed and also returned.
        return if (newdate[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
            paint.apply { color = textColorWe }
        } else {
            paint.apply { color = textColorWd }
        }
    }

    private fun drawDatesLabels(canvas: Canvas) {
        graphHeight = height
        graphWidth = width
        if (realPointsCnt <= 0) return

        val paint = Paint()
        paint.strokeWidth = 1f
        paint.color = gridColor

        // These two lines bound the day-of-month row, which sits just above the weekday row.
        canvas.drawLine(2*density, graphHeight-daysOfWeekLabelsWidth*density, graphWidth-2*density,
            graphHeight-daysOfWeekLabelsWidth*density, paint)
        canvas.drawLine(2*density, graphHeight-daysOfWeekLabelsWidth*density-daysLabelsWidth*density,
            graphWidth-2*density,
            graphHeight-daysOfWeekLabelsWidth*density-daysLabelsWidth*density, paint)

        val step = graphWidth.toFloat()/realPointsCnt  // points step length

        // draw dates under ruler
        var newdate: Calendar
        // The text size is two thirds of a column width, so labels scale with the number of
        // columns.
        val textStep = step/3*2
        val yOffset = (graphHeight-
                daysOfWeekLabelsWidth*density-
                daysLabelsWidth*density+
                daysLabelsWidth*density/2.0+
                textStep/2.0-
                1*density).toFloat()
        val textPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = textStep
        }

        var j = 0
        // This loop runs realPointsCnt + 1 times, one more label than there are columns.
        while (j <realPointsCnt+1) {
            // Each column's date comes from the user holder. With no user, every column shows the
            // current date.
            newdate = user?.getStartDate(j, true) ?: RhythmsTools.getCurrentDateCalendar()
            val s = String.format("%d", newdate[Calendar.DAY_OF_MONTH])
            setDatesColor(newdate, textPaint)
            // Centre alignment places text at the middle of column j, e.g. column 2 with a 50 px
            // step is drawn at x = 125.
            canvas.drawText(s, (j * step + step / 2.0).toFloat(), yOffset, textPaint)
            ++j
        }
    }

    // Draws the label for the days of week
    private fun drawDaysOfWeekLabels(canvas: Canvas) {
        graphHeight = height
        graphWidth = width
        if (realPointsCnt <= 0) return

        val labelHalfHeight = 2*density

        val paint = Paint()
        paint.strokeWidth = 1*density
        paint.color = gridColor


        paint.textAlign = Paint.Align.CENTER

        val step = graphWidth.toFloat()/realPointsCnt
        val textStep = step/3*2
        // The baseline sits at the middle of the bottom row, moved down by half the text size and
        // up by 2 dp.
        val yOffset = (graphHeight.toFloat()-daysOfWeekLabelsWidth*density/2.0+
                textStep/2.0-labelHalfHeight).toFloat()

        val textPaint = Paint().apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = textStep
        }

        var j = 0
        while (j < realPointsCnt) {
            val newdate = user?.getStartDate(j, true) ?: RhythmsTools.getCurrentDateCalendar()
            // get day of week short name
            val s = DateFormatSymbols(Locale.getDefault()).shortWeekdays[newdate[Calendar.DAY_OF_WEEK]].let{
                // Names longer than two characters are cut to their first two.
                if (it.length > 2) it.substring(0,2) else it //take first 2 letters only
            }
            setDatesColor(newdate, textPaint)
            canvas.drawText(s, (j * step + step / 2.0).toFloat(), yOffset, textPaint)
            ++j
        }
    }

    private fun drawCursor(canvas: Canvas) {

        graphHeight = height
        graphWidth = width
        if (realPointsCnt <= 0) return

        val paint = Paint().apply{
            style = Paint.Style.FILL
            color = cursorColor
        }

        val step = graphWidth.toFloat()/realPointsCnt
        // The cursor fills column offsetDay, or the first column when there is no user. For
        // example, offset 3 with a 50 px step spans x 150 to 200.
        val offsetDay = user?.offsetDay ?: 0
        canvas.drawRect(
            step*offsetDay,
            monthLabelWidth*density+2*density,
            step*(offsetDay+1),
            graphHeight-2*density,
            paint)
    }

    /**
     * Each series gets the current view size, even when no canvas is given to draw on.
     */
    private fun drawSeries(canvas: Canvas?) {
        graphHeight = height
        graphWidth = width
        series?.let {
            for (i in it.indices) {
                it[i].height = graphHeight
                it[i].width = graphWidth
                if (canvas != null) {
                    it[i].draw(canvas)
                }
            }
        }
    }

    /**
     * Draws whole View component
     * @param canvas
     */
    override fun onDraw(canvas: Canvas) {
        graphHeight = height
        graphWidth = width
        // Later layers paint over earlier ones, so the cursor, drawn last, lies on top of the
        // series and labels. Any exception is logged and the rest of the frame is skipped.
        try {
            // The count is refreshed here before any layer, because the label and cursor helpers
            // read realPointsCnt without recomputing it.
            calcRealPointsCnt()
            drawVerticalGrid(canvas)
            drawHorizontalGrid(canvas)
            drawSeries(canvas)
            drawDatesLabels(canvas)
            drawDaysOfWeekLabels(canvas)
            drawFrame(canvas)
            drawCursor(canvas)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
