/*
 * Checks SipMath's compounding against small hand-computed cases. SIP projections pay the month's
 * deposit before that month's growth, and the payment steps up only after each full year. The real
 * value divides by inflation over the fractional years elapsed. Yearly rows are the monthly rows
 * taken at each year's end. SWP projections stop drawing once the pot is empty and record the
 * first month it runs out. requiredSip is checked by feeding its answer back into project, and
 * zero or negative years give empty projections.
 */
package com.ixvonex.sipcalculator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.pow

/** The compounding rules behind the SIP, goal and SWP results. */
class SipMathTest {
    /**
     * The tolerance for sums that build up over many months of floating-point steps.
     */
    private val eps = 1e-6

    @Test
    fun compounding_monthlyRateAndDepositBeforeGrowth() {
        // Twelve monthly steps give back the yearly rate.
        assertEquals(1.12, (1 + SipMath.monthlyRate(12.0)).pow(12), 1e-12)
        // The deposit lands before the month's growth.
        val first = SipMath.projectMonthly(1000.0, 1, 12.0, 0.0, 0.0).first()
        assertEquals(1000 * (1 + SipMath.monthlyRate(12.0)), first.nominal, eps)
        // project's year rows are the monthly rows at each year's end.
        val years = SipMath.project(1000.0, 3, 12.0, 6.0, 10.0)
        val months = SipMath.projectMonthly(1000.0, 3, 12.0, 6.0, 10.0)
        assertEquals(36, months.size)
        for (row in years) {
            // Year 1 ends at index 11, which is month 12.
            val m = months[row.year * 12 - 1]
            assertEquals(row.nominal, m.nominal, eps)
            assertEquals(row.invested, m.invested, eps)
            assertEquals(row.real, m.real, eps)
        }
    }

    @Test
    fun stepUp_appliesOnlyAfterEachFullYear() {
        // Zero return and inflation leave only the payments to see, so month 12 (index 11) pays
        // 1,000 and month 13 pays 1,100.
        val months = SipMath.projectMonthly(1000.0, 2, 0.0, 0.0, 10.0)
        assertEquals(1000.0, months[11].paid, eps)
        assertEquals(1100.0, months[12].paid, eps)
        val years = SipMath.project(1000.0, 2, 0.0, 0.0, 10.0)
        assertEquals(12_000.0, years[0].invested, eps)
        // 12 × 1,000 in year one plus 12 × 1,100 in year two gives 25,200.
        assertEquals(25_200.0, years[1].invested, eps)
        // A withdrawal steps up on the same yearly timing.
        val swp = SipMath.projectSWPMonthly(1e6, 1000.0, 2, 0.0, 0.0, 10.0)
        assertEquals(1000.0, swp[11].taken, eps)
        assertEquals(1100.0, swp[12].taken, eps)
        assertEquals(25_200.0, SipMath.projectSWP(1e6, 1000.0, 2, 0.0, 0.0, 10.0).totalWithdrawn, eps)
    }

    @Test
    fun lumpSum_isInvestedAndCompoundsFromTheFirstMonth() {
        val row = SipMath.project(0.0, 1, 12.0, 0.0, 0.0, lumpsum = 100_000.0).single()
        assertEquals(100_000.0, row.invested, eps)
        // A lump sum alone grows by exactly 12% over the twelve monthly steps: 100,000 × 1.12.
        assertEquals(112_000.0, row.nominal, 1e-6)
    }

    @Test
    fun inflation_deflatesByYearsElapsedToTheMonth() {
        val year = SipMath.project(1000.0, 2, 12.0, 6.0, 0.0)[1]
        assertEquals(year.nominal / 1.06.pow(2), year.real, eps)
        val sixth = SipMath.projectMonthly(1000.0, 1, 12.0, 6.0, 0.0)[5]
        // Index 5 is month 6, half a year in, so the deflator is 1.06^0.5.
        assertEquals(sixth.nominal / 1.06.pow(0.5), sixth.real, eps)
        // The real return is 1.12 / 1.06 − 1 ≈ 0.0566038, given as a percent.
        assertEquals(5.660377358, SipMath.realReturnPct(12.0, 6.0), 1e-8)
        assertEquals(1000 * 1.06.pow(3), SipMath.futureCost(1000.0, 6.0, 3), eps)
    }

    @Test
    fun swp_recordsTheFirstMonthTheCorpusRunsOut() {
        val r = SipMath.projectSWP(10_500.0, 1000.0, 2, 0.0, 0.0, 0.0)
        // At 1,000 a month, ten draws take 10,000 and month 11 takes the last 500, so the pot runs
        // out in month 11.
        assertEquals(11, r.depletedMonth)
        assertEquals(0.0, r.finalCorpus, eps)
        // The last draw takes only the 500 left.
        assertEquals(10_500.0, r.totalWithdrawn, eps)
        // SWP rows start at year 0, which holds the starting pot undeflated, and add one row per
        // year.
        assertEquals(listOf(0, 1, 2), r.rows.map { it.year })
        assertEquals(10_500.0, r.rows[0].real, eps)
        // After depletion no more is taken, and withdrawn stops growing.
        val months = SipMath.projectSWPMonthly(10_500.0, 1000.0, 2, 0.0, 0.0, 0.0)
        assertEquals(500.0, months[10].taken, eps)
        assertEquals(0.0, months[11].taken, eps)
        assertEquals(10_500.0, months.last().withdrawn, eps)
        // An empty pot is out from month one; a pot that lasts has no depletion month.
        assertEquals(1, SipMath.projectSWP(0.0, 1000.0, 1, 12.0, 6.0, 0.0).depletedMonth)
        val lasts = SipMath.projectSWP(5e6, 30_000.0, 15, 12.0, 6.0, 0.0)
        assertNull(lasts.depletedMonth)
        assertEquals(lasts.rows.last().corpus / 1.06.pow(15), lasts.rows.last().real, eps)
    }

    @Test
    fun requiredSip_reachesTheInflatedGoal() {
        // With all rates at zero, the required SIP is just 120,000 / 12 months.
        assertEquals(10_000.0, SipMath.requiredSip(120_000.0, 1, 0.0, 0.0, 0.0), eps)
        val sip = SipMath.requiredSip(5e6, 15, 12.0, 6.0, 10.0)
        // The projection runs with inflation 0 so that its nominal end value can be compared with
        // the inflated goal, 5e6 × 1.06^15 ≈ 1.198e7.
        val reached = SipMath.project(sip, 15, 12.0, 0.0, 10.0).last().nominal
        assertEquals(SipMath.futureCost(5e6, 6.0, 15), reached, 1e-3)
    }

    @Test
    fun noYears_giveEmptyProjectionsAndNoSip() {
        assertTrue(SipMath.project(1000.0, 0, 12.0, 6.0, 0.0).isEmpty())
        assertTrue(SipMath.projectMonthly(1000.0, -1, 12.0, 6.0, 0.0).isEmpty())
        assertTrue(SipMath.projectSWPMonthly(1e5, 1000.0, -1, 12.0, 6.0, 0.0).isEmpty())
        // Even with zero years, projectSWP keeps its year-0 starting row.
        assertEquals(1, SipMath.projectSWP(1e5, 1000.0, 0, 12.0, 6.0, 0.0).rows.size)
        // A delta of 0.0 demands exactly zero, not a near-zero result.
        assertEquals(0.0, SipMath.requiredSip(1e6, 0, 12.0, 6.0, 0.0), 0.0)
    }
}
