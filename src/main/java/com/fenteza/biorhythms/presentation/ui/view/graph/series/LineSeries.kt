/*
 * Joins the values into one anti-aliased polyline scaled to the view, with minY at the bottom and
 * maxY at the top of the plot area. It needs a non-empty values list, and the range and sizes must
 * be set on Series before draw.
 */
package com.fenteza.biorhythms.presentation.ui.view.graph.series

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class LineSeries: Series() {

    override fun draw(canvas: Canvas?) {
        val p = Path()
        val pCurve = Paint()

        pCurve.isAntiAlias = true
        pCurve.style = Paint.Style.STROKE
        pCurve.color = seriesColor
        pCurve.strokeWidth = lineWidth.toFloat()

        val H = (height - daysLabelsWidth - monthLabelWidth - daysOfWeekLabelsWidth - 9).toFloat()
        val W = width.toFloat()

        val YAmplitude = maxY - minY
        var XAmplitude = maxX - minX
        // For minX = 0 and maxX = 31, the divisor becomes 30, so the point at x = 30 lands at W.
        if (XAmplitude >= 2) XAmplitude -= 1
        // y is scaled to 0..H and then flipped, so minY is drawn at monthLabelWidth + H + 5 and
        // maxY at monthLabelWidth + 5.
        var y = (values[0].y - minY) / YAmplitude * H
        var x = (values[0].x - minX) / XAmplitude * W
        p.moveTo(x + 1f, monthLabelWidth - y + H + 5)
        // each step draws to the current point, which then becomes the previous one
        for (i in 1 until values.size) {
            val nextY = (values[i].y - minY) / YAmplitude * H
            val nextX = (values[i].x - minX) / XAmplitude * W
            p.lineTo(nextX + 1f,
                monthLabelWidth - nextY + H + 5)
            y = nextY
            x = nextX
        }

        canvas?.drawPath(p, pCurve)
    }

    override var realPointsCnt: Int = 0
         get() {
             // The count is recomputed and truncated on every read: 305 values at resolution 10
             // give 30.
             field = (values.size.toFloat() / resolution).toInt()
             return field
         }
         set(value) {
             super.realPointsCnt = value
         }


}
