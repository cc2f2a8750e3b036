/*
 * Draws the goal result panel inside the caller's column: a headline for the monthly SIP needed,
 * then stats read from the final projection row; while pending is true every figure shows a dash.
 */
package com.ixvonex.sipcalculator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Body of the goal result panel: the SIP required and what the goal will really cost.
 */
internal class GoalResultsBlock(
    private val pending: Boolean,
    private val needed: Double,
    private val c: Inputs,
    private val last: ProjectionRow,
) {
    @Composable
    operator fun invoke(panel: ColumnScope) {
        Headline(
            label = "Monthly SIP required",
            value = if (pending) "—" else Rupees.compact(needed),
            note = if (pending) "Press Calculate to see the result"
                   else if (c.step > 0) "Steps up ${Rupees.percent(c.step, 0)} every year" else "Flat monthly amount — no step-up",
        )
        Stat("Goal today", if (pending) "—" else Rupees.compact(c.goal))
        // toInt truncates, so 15.5 years is labelled "15 years".
        Stat("Cost in ${c.years.toInt()} years",
            if (pending) "—" else Rupees.compact(last.nominal), Ssta.red)
        Stat("Total you invest", if (pending) "—" else Rupees.compact(last.invested))
        // The gap between the final nominal and real values; nominal 80 L and real 50 L shows
        // ₹30.00 L.
        Stat("Inflation adds", if (pending) "—" else Rupees.compact(last.nominal - last.real), Ssta.red)
    }
}
