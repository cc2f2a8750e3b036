package com.ixvonex.sipcalculator

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Compounding math for SIP accumulation and SWP drawdown projections.
 *
 * Conventions:
 *  - monthlyRate(ret) = (1 + ret/100)^(1/12) - 1   (compound the yearly rate monthly)
 *  - contribution steps up by `step` every 12 months; deposit lands at start of month
 *  - inflation-adjusted value = nominal / (1 + inf)^year
 *  - future cost = goal * (1 + inf)^years
 *  - required SIP = futureCost / final nominal of a matching series started at 1 per month
 *  - SWP draw grows at `step` % a year too; corpus depletion reported to the month
 */
object SipMath {

    /** Per-month compound rate derived from an annual return%. */
    fun monthlyRate(retPct: Double): Double =
        (1 + retPct / 100).pow(1.0 / 12.0) - 1

    /**
     * Accumulation projection. Monthly SIP optionally stepped up yearly; optional starting lumpsum.
     * Returns one row per year for [years] years.
     */
    fun project(
        monthly: Double,
        years: Int,
        retPct: Double,
        infPct: Double,
        stepPct: Double,
        lumpsum: Double = 0.0,
    ): List<ProjectionRow> {
        // Rate is the monthly equivalent of the yearly return, so twelve months compound back to
        // exactly retPct. For 12% this gives about 0.9489% a month.
        val r = monthlyRate(retPct)
        val g = stepPct / 100.0
        val i = infPct / 100.0
        // A negative capacity would throw. Clamping keeps negative years legal; the 1..years loop
        // is then empty and an empty list comes back.
        val rows = ArrayList<ProjectionRow>(years.coerceAtLeast(0))
        var contribution = monthly
        // The lumpsum counts as invested and compounds from the first month, alongside the first
        // SIP.
        var corpus = lumpsum
        var invested = lumpsum
        for (year in 1..years) {
            repeat(12) {
                // The deposit is added before growth, so each contribution earns the full month.
                // For example, 1000 at 12% a year is worth about 1009.49 after month one.
                corpus = (corpus + contribution) * (1 + r)
                invested += contribution
            }
            // The step-up applies only after all twelve months of a year, so year 1 always uses
            // the base SIP.
            contribution *= (1 + g)
            rows += ProjectionRow(
                year,
                invested,
                corpus,
                corpus / (1 + i).pow(year.toDouble()),
            )
        }
        return rows
    }

    /**
     * Month-resolution accumulation projection — the same compounding as [project], but one row per
     * month.
     */
    fun projectMonthly(
        monthly: Double,
        years: Int,
        retPct: Double,
        infPct: Double,
        stepPct: Double,
        lumpsum: Double = 0.0,
    ): List<MonthRow> {
        val r = monthlyRate(retPct)
        val g = stepPct / 100.0
        val i = infPct / 100.0
        // There are twelve rows per year; the clamp guards against negative years as in project.
        val rows = ArrayList<MonthRow>(years.coerceAtLeast(0) * 12)
        var contribution = monthly
        var corpus = lumpsum
        var invested = lumpsum
        var month = 0
        for (year in 1..years) {
            repeat(12) {
                month++
                corpus = (corpus + contribution) * (1 + r)
                invested += contribution
                rows += MonthRow(
                    month,
                    contribution,
                    invested,
                    corpus,
                    corpus / inflationFactor(i, year, it + 1),
                )
            }
            contribution *= (1 + g) // step-up lands the month after each year-end
        }
        return rows
    }

    /**
     * Month-resolution SWP drawdown — same maths as [projectSWP] but one row per month, with the
     * stepped-up draw each year.
     */
    fun projectSWPMonthly(
        initial: Double,
        monthlyW: Double,
        years: Int,
        retPct: Double,
        infPct: Double,
        stepPct: Double,
    ): List<SwpMonthRow> {
        val r = monthlyRate(retPct)
        val g = stepPct / 100.0
        val i = infPct / 100.0
        val rows = ArrayList<SwpMonthRow>(years.coerceAtLeast(0) * 12)
        var draw = monthlyW
        var corpus = initial
        var withdrawn = 0.0
        var month = 0
        for (year in 1..years) {
            repeat(12) {
                month++
                var taken = 0.0
                // Once the corpus reaches zero, no further draws happen and taken stays 0 for the
                // rest of the run.
                if (corpus > 0) {
                    // Growth comes before the draw here, the reverse of the SIP order, so
                    // withdrawals leave at month end.
                    // In the depleting month only what the grown corpus holds can be taken.
                    val grown = corpus * (1 + r)
                    taken = min(draw, grown)
                    corpus = grown - draw
                    withdrawn += taken
                    // The balance is clamped at zero so later months skip the draw branch.
                    if (corpus <= 0) corpus = 0.0
                }
                val safe = max(0.0, corpus)
                rows += SwpMonthRow(
                    month = month,
                    taken = taken,
                    withdrawn = withdrawn,
                    corpus = safe,
                    real = safe / inflationFactor(i, year, it + 1),
                )
            }
            draw *= (1 + g)
        }
        return rows
    }

    /**
     * (1+inf) raised to a fractional year since the start: year 3 with 6 months in is 2.5 years of
     * inflation.
     */
    private fun inflationFactor(inf: Double, year: Int, monthOfYear: Int): Double {
        // Month 12 of year 1 gives 1.0 elapsed years. Month 6 of year 3 gives 2.5.
        val yearsElapsed = (year - 1) + monthOfYear / 12.0
        return (1 + inf).pow(yearsElapsed)
    }

    /**
     * SWP drawdown. Starts the corpus with an initial deposit, then withdraws [monthlyW] each
     * month, growing the draw by [stepPct]% a year and compounding the remaining corpus at [retPct]%.
     */
    fun projectSWP(
        initial: Double,
        monthlyW: Double,
        years: Int,
        retPct: Double,
        infPct: Double,
        stepPct: Double,
    ): SwpResult {
        val r = monthlyRate(retPct)
        val g = stepPct / 100.0
        val i = infPct / 100.0
        val rows = ArrayList<SwpRow>()
        var draw = monthlyW
        var corpus = initial
        var withdrawn = 0.0
        var depletedMonth: Int? = null
        // The year-0 row holds the undeflated start, so the list has years + 1 rows.
        rows += SwpRow(year = 0, corpus = initial, withdrawn = 0.0, real = initial)
        var month = 0
        for (year in 1..years) {
            repeat(12) {
                month++
                if (corpus > 0) {
                    val grown = corpus * (1 + r)
                    corpus = grown - draw
                    withdrawn += min(draw, grown)
                    // Only the first depleting month is recorded; later months never overwrite it.
                    if (corpus <= 0 && depletedMonth == null) {
                        depletedMonth = month
                        corpus = 0.0
                    }
                } else if (depletedMonth == null) depletedMonth = month
            }
            // The draw grows only after the twelve months, matching the SIP step-up timing.
            draw *= (1 + g)
            val safe = max(0.0, corpus)
            rows += SwpRow(
                year = year,
                corpus = safe,
                withdrawn = withdrawn,
                real = safe / (1 + i).pow(year.toDouble()),
            )
        }
        return SwpResult(rows, depletedMonth, max(0.0, corpus), withdrawn)
    }

    /** Future cost of a goal after [years] of inflation — what today's amount becomes. */
    fun futureCost(goal: Double, infPct: Double, years: Int): Double =
        goal * (1 + infPct / 100).pow(years.toDouble())

    /**
     * Starting monthly SIP required to reach the inflated [goal] in [years], using the same
     * compounding engine as [project]. Returns 0 when there are no years to project.
     */
    fun requiredSip(goal: Double, years: Int, retPct: Double, infPct: Double, stepPct: Double): Double {
        // The result is linear in the SIP amount because there is no lumpsum, so the ₹1 series
        // scales directly. A goal of 1,000,000 against a series ending at 200 needs 5,000 a month.
        // Inflation is 0 here because it is applied to the goal instead.
        val series = project(1.0, years, retPct, 0.0, stepPct) // nominal, with step-up, per ₹1 base SIP
        // With years ≤ 0 there is no last row to divide by.
        if (series.isEmpty()) return 0.0
        return futureCost(goal, infPct, years) / series.last().nominal
    }

    /** Compounded real return (nominal vs inflation), as a percentage. */
    fun realReturnPct(retPct: Double, infPct: Double): Double =
        ((1 + retPct / 100) / (1 + infPct / 100) - 1) * 100
}
