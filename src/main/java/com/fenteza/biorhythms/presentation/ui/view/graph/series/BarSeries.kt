/*
 * Draws the values as vertical bars in equal-width slots, rising from the plot's middle for
 * non-negative y and falling for negative y. It uses the range, sizes and colours set on Series
 * before draw.
 */
package com.fenteza.biorhythms.presentation.ui.view.graph.series

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class BarSeries: Series() {

    override fun draw(canvas: Canvas?) {
        val p = Paint()

        p.style = Paint.Style.FILL_AND_STROKE
        p.strokeWidth = lineWidth.toFloat()
        // An unset low colour (Color.WHITE) falls back to seriesColor.
        if (seriesColorLow == Color.WHITE)
            // This writes back to the shared field, so the fallback stays after the first draw
            // even if seriesColor changes later.
            seriesColorLow = seriesColor

        val H = (height + monthLabelWidth - daysLabelsWidth - daysOfWeekLabelsWidth).toFloat()
        val W = width.toFloat()

        val YAmplitude = maxY - minY
        // Each point gets W / values.size pixels, and each bar sits 1 px inside both edges of its
        // slot.
        val barWidth = W / values.size

        for (i in values.indices) {
            // Half the plot height covers the whole y range: H = 200, maxY - minY = 2 and y = 0.5
            // give h = 25, which is not above 25, so there is no alpha boost.
            val h = H / YAmplitude * values[i].y / 2
            if (values[i].y < 0) {
                // Setting the colour also resets alpha, so the +40 applies to one bar only and
                // does not build up.
                p.color = seriesColorLow
                if (h < (-25))
                    p.alpha += 40
                canvas?.drawRect(i * barWidth + 1,
                    H/2 + 1,
                    i * barWidth + barWidth - 1,
                    H/2 + 1 - h,  p)
            } else {
                p.color = seriesColor
                if (h > 25)
                    p.alpha += 40
                canvas!!.drawRect(i * barWidth + 1,
                    H/2 - 1 - h,
                    i * barWidth + barWidth - 1,
                    H/2 - 1, p)
            }
        }
    }

    /**
     * The getter always returns values.size and ignores the value stored through the setter.
     */
    override var realPointsCnt: Int
        get() = values.size
        set(value) {
            super.realPointsCnt = value
        }
}
