/*
 * Pins down how Rupees writes money and rates. Exact amounts are rounded to whole rupees with
 * Indian grouping, and compact amounts pick a K, L or Cr band. The tests also show the hand-off to
 * scientific form for huge values and to a fixed message for non-finite ones. fixed and percent
 * keep a dot for decimals, drop minus zero and trim trailing zeros.
 */
package com.ixvonex.sipcalculator

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** How amounts and rates are written. */
class RupeesTest {
    @Test
    fun exact_groupsTheIndianWay() {
        // Indian grouping puts commas after the last three digits and then every two: 2,54,31,650.
        assertEquals("₹2,54,31,650", Rupees.exact(25_431_650.0))
        // The value is rounded to whole rupees before grouping, so 999.6 becomes 1,000.
        assertEquals("₹1,000", Rupees.exact(999.6))
        assertEquals("₹999", Rupees.exact(999.0))
        // The minus sign goes before the ₹, and −1234.6 rounds away to −1,235.
        assertEquals("-₹1,235", Rupees.exact(-1234.6))
        // The sign follows the rounded value.
        assertEquals("₹0", Rupees.exact(-0.4))
        // Past 1e15 and for non-finite values, exact hands over to compact.
        assertEquals("₹1.00 × 10^15", Rupees.exact(1e15))
        assertEquals("too large to show", Rupees.exact(Double.NaN))
    }

    @Test
    fun compact_picksTheBand() {
        // Crore is 10^7, so 25,431,650 gives 2.54 Cr, and lakh is 10^5. Both use two decimals
        // while K uses one.
        assertEquals("₹2.54 Cr", Rupees.compact(25_431_650.0))
        assertEquals("₹1.50 L", Rupees.compact(150_000.0))
        assertEquals("₹1.5 K", Rupees.compact(1500.0))
        assertEquals("₹999", Rupees.compact(999.0))
        assertEquals("-₹1.50 L", Rupees.compact(-150_000.0))
        assertEquals("₹2.50 × 10^16", Rupees.compact(2.5e16))
        assertEquals("too large to show", Rupees.compact(Double.POSITIVE_INFINITY))
    }

    @Test
    fun fixedAndPercent_dropMinusZeroAndTrailingZeros() {
        val before = Locale.getDefault()
        // Germany's default writes decimals with a comma, so getting "2.50" shows that fixed does
        // not follow the default locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("2.50", Rupees.fixed(2.5, 2))
        } finally {
            Locale.setDefault(before)
        }
        // −0.001 rounds to −0.00, which is written without the sign.
        assertEquals("0.00", Rupees.fixed(-0.001, 2))
        assertEquals("-0.01", Rupees.fixed(-0.01, 2))
        // percent trims trailing zeros, so 6.00 becomes 6 and 6.50 becomes 6.5.
        assertEquals("6%", Rupees.percent(6.0, 2))
        assertEquals("6.5%", Rupees.percent(6.5, 2))
        assertEquals("10%", Rupees.percent(10.0, 0))
    }
}
