/*
 * A year-end snapshot from projectSWP; the row for year 0 holds the untouched initial corpus.
 */
package com.ixvonex.sipcalculator

data class SwpRow(
    val year: Int,
    val corpus: Double,
    val withdrawn: Double,
    val real: Double,
)
