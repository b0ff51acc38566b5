/*
 * Picks colors at random from the colorsArray resource; the fixed seed gives each new instance the
 * same sequence of colors.
 */
package com.fenteza.biorhythms.presentation.manager

import android.content.Context
import com.fenteza.biorhythms.R
import com.fenteza.biorhythms.domain.manager.RandomColorGenerator
import java.util.Random

class RandomColorGeneratorImpl(context: Context) : RandomColorGenerator {
    private val r: Random = Random(1000)
    private val colors = context.resources.getIntArray(R.array.colorsArray)

    override val color: Int get() {
        // An empty array makes nextInt throw.
        val number = r.nextInt(colors.size).let {
            if (it >= colors.size) 0 else it
        }
        return colors[number]
    }
}
