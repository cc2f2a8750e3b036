/*
 * One month of projectSWPMonthly output: the month's draw, the running total withdrawn, the
 * remaining corpus and that corpus deflated for inflation.
 */
package com.ixvonex.sipcalculator

data class SwpMonthRow(
    val month: Int,
    val taken: Double,
    val withdrawn: Double,
    val corpus: Double,
    val real: Double,
)
