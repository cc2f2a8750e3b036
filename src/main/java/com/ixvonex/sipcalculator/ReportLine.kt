package com.ixvonex.sipcalculator

import androidx.compose.ui.graphics.Color

/**
 * One row ready to draw: a month number, three amounts, and the colour of the third.
 */
class ReportLine(val month: Int, val a: Double, val b: Double, val c: Double, val cColor: Color = Ssta.blue)
