package com.ixvonex.sipcalculator

import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToLong

object Rupees {

    /**
     * EXACT Indian grouping, rounded to whole rupees.
     * 2,54,31,650 not 25,431,650.
     */
    fun exact(n: Double): String {
        // compact calls back here only below 1e3, and this hands off only at 1e15 or above or for
        // non-finite values, so the two never loop.
        if (n.isInfinite() || n.isNaN() || abs(n) >= 1e15) return compact(n)

        val roundedValue = n.roundToLong()
        // The sign comes from the rounded value, so -0.4 becomes 0 and shows no minus.
        val prefix = if (roundedValue < 0) "-" else ""
        val digits = abs(roundedValue).toString()

        // Indian grouping: the LAST three digits, then groups of two to the LEFT.
        //   25431650 -> 2,54,31,650        1250000 -> 12,50,000
        val display = if (digits.length <= 3) {
            digits
        } else {
            val last3 = digits.takeLast(3)
            var rest = digits.dropLast(3)
            val groups = ArrayList<String>()
            while (rest.length > 2) {
                groups.add(0, rest.takeLast(2))
                rest = rest.dropLast(2)
            }
            if (rest.isNotEmpty()) groups.add(0, rest)
            groups.joinToString(",") + "," + last3
        }

        return "$prefix₹$display"
    }

    /**
     * COMPACT: Lakh / Crore, for a short figure.
     */
    fun compact(n: Double): String {
        if (n.isInfinite() || n.isNaN()) return "too large to show"
        val a = abs(n)
        val s = if (n < 0) "-" else ""
        return when {
            a >= 1e15 -> {
                // For example, 2.5e16 gives e = 16 and "₹2.50 × 10^16".
                val e = floor(log10(a)).toInt()
                s + "₹" + fixed(a / 10.0.pow(e), 2) + " × 10^" + e
            }
            // For example, 25431650 gives "₹2.54 Cr".
            a >= 1e7  -> s + "₹" + fixed(a / 1e7, 2) + " Cr"
            a >= 1e5  -> s + "₹" + fixed(a / 1e5, 2) + " L"
            a >= 1e3  -> s + "₹" + fixed(a / 1e3, 1) + " K"
            else      -> exact(n)
        }
    }

    /** Fixed decimals, with a `.` decimal separator and no grouping. */
    fun fixed(v: Double, decimals: Int): String {
        // Locale.ENGLISH keeps the '.' separator whatever the device locale is.
        var out = String.format(Locale.ENGLISH, "%." + decimals + "f", v)
        // Kill the "-0.00" that rounding can leave behind.
        if (out.startsWith("-")) {
            val body = out.drop(1)
            if (body.all { it == '0' || it == '.' }) out = out.drop(1)
        }
        return out
    }

    /** "6%" not "6.00%" - trims the trailing zeros a percentage never needs. */
    fun percent(v: Double, decimals: Int): String {
        var s = fixed(v, decimals)
        // Trimming only happens after a '.', so "10" keeps its zero, and 6.50 becomes "6.5%".
        if (s.contains('.')) s = s.trimEnd('0').trimEnd('.')
        return "$s%"
    }
}
