package com.ixvonex.sipcalculator

/**
 * rows start with year 0. finalCorpus is never negative.
 */
data class SwpResult(
    val rows: List<SwpRow>,
    val depletedMonth: Int?,   // first 1-based month the corpus hits zero, or null
    val finalCorpus: Double,
    val totalWithdrawn: Double,
)
