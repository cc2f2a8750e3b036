package com.ixvonex.sipcalculator

// ─── Projection rows ──────────────────────────────────────────────────────────

data class ProjectionRow(val year: Int, val invested: Double, val nominal: Double, val real: Double)
