/*
 * Holds the state shared by the bar and line renderers, which are the data points, the x/y range,
 * the view size, colours, label margins and resolution. These are set before each draw call.
 */
package com.fenteza.biorhythms.presentation.ui.view.graph.series

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF

abstract class Series {

    abstract fun draw(canvas: Canvas?)
    open var realPointsCnt: Int = 0
    var minX = 0f
    var maxX = 0f
    var minY = 0f
    var maxY = 0f

    var height = 0
    var width = 0

    var values: List<PointF> = ArrayList()
    var seriesColor = Color.WHITE
    var seriesColorLow = Color.WHITE

    var lineWidth = 1
    var daysLabelsWidth = 20
    var monthLabelWidth = 20
    var daysOfWeekLabelsWidth = 20
    var borderWidth = 20
    var resolution = 10
}
