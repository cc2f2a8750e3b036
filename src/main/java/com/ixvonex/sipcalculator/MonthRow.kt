package com.ixvonex.sipcalculator

/**
 * One row per month: what was paid in that month, the total invested so far,
 * and the value before and after inflation.
 */
data class MonthRow(val month: Int, val paid: Double, val invested: Double, val nominal: Double, val real: Double)
