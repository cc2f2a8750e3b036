/*
 * Draws two line charts on a Compose canvas: one for a growing investment and one for a pot being
 * drawn down. Each chart finds the largest value in its rows and the last row's year, then passes
 * both to a line helper that turns every row into a point. The helper scales the year across the
 * width and the value up from the bottom. Lines are drawn one after another on the same canvas, so
 * the last one drawn sits on top. A row of colour keys sits under each chart, and the spoken
 * description is built from the last row.
 */
package com.ixvonex.sipcalculator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max

// The "how it grows" picture: what it grows to, real buying power, and what
// you put in.
@Composable
fun GrowthChart(rows: List<ProjectionRow>, modifier: Modifier = Modifier) {
    // With no rows there is no span or maximum to scale by, so nothing at all is shown.
    if (rows.isEmpty()) return
    // A zero row at year 0 goes in front so every line starts from the bottom-left corner rather
    // than at the first year's values.
    val withStart = listOf(ProjectionRow(0, 0.0, 0.0, 0.0)) + rows
    // The axis top is the larger of nominal and invested across all rows, and real is left out of
    // it. The floor of 1.0 stops the later division from dividing by zero when every value is
    // zero.
    val maxValue = withStart.maxOf { max(it.nominal, it.invested) }.coerceAtLeast(1.0)
    // The last row's year sets the x scale, so rows are expected in rising year order.
    val span = withStart.last().year

    // Read out in place of the picture, so it gives the same three end figures the lines show.
    val description =
        "Chart over $span years. Invested ${Rupees.compact(rows.last().invested)}, " +
            "grows to ${Rupees.compact(rows.last().nominal)}, " +
            "really worth ${Rupees.compact(rows.last().real)}."

    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(190.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Ssta.field)
                .padding(10.dp)
                .semantics { contentDescription = description },
        ) {
            // The box is 190dp tall with 10dp padding on each side, which leaves exactly the 170dp
            // this canvas takes.
            Canvas(modifier = Modifier.fillMaxWidth().height(170.dp)) {
                // Five faint horizontal rules.
                repeat(5) { i ->
                    val y = i * size.height / 4f
                    // With i from 0 to 4 the rules land at 0, a quarter, a half, three quarters
                    // and the full height, so the top and bottom edges each get one.
                    drawLine(
                        Ssta.line,
                        Offset(0f, y),
                        Offset(size.width, y),
                        strokeWidth = 1f
                    )
                }
                // Drawn in this order so the nominal line, drawn last and thickest, lies over the
                // other two where they cross.
                drawGrowthLine(withStart, { it.invested }, Ssta.muted, 2.5f, span, maxValue)
                drawGrowthLine(withStart, { it.real }, Ssta.blue, 2.5f, span, maxValue)
                drawGrowthLine(withStart, { it.nominal }, Ssta.yellow, 3.5f, span, maxValue)
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Key(Ssta.yellow, "Grows to")
            Key(Ssta.blue, "Really worth")
            Key(Ssta.muted, "You put in")
        }
        Text("0y", color = Ssta.faint, fontSize = 10.sp)
    }
}

private fun DrawScope.drawGrowthLine(
    rows: List<ProjectionRow>,
    value: (ProjectionRow) -> Double,
    color: Color,
    width: Float,
    span: Int,
    maxValue: Double,
) {
    // Each row becomes one point; the first moves the pen without drawing and the rest join up
    // with straight segments.
    val path = Path()
    rows.forEachIndexed { i, row ->
        val x = growthX(row.year, span, size.width)
        val y = growthY(value(row), maxValue, size.height)
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = width, cap = StrokeCap.Round),
    )
}

// A short line sample in the line's colour.
@Composable
private fun Key(color: Color, label: String) {
    // The sample is an 11 by 3dp bar with rounded corners, like the round stroke caps on the chart
    // lines.
    Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(width = 11.dp, height = 3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(color),
        )
        Text(label, color = Ssta.muted, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Years are spread evenly over the width: year 5 of a 10-year span on a 300px canvas gives x =
 * 150. A span of 0 puts every point at the left edge instead of dividing by zero.
 */
private fun growthX(year: Int, span: Int, width: Float): Float =
    if (span == 0) 0f else width * year / span

/**
 * Canvas y grows downward, so the value is flipped: with height 170 and max 200, a value of 50
 * gives 170 - 42.5 = 127.5, the max gives 0 at the top, and 0 gives the bottom.
 */
private fun growthY(value: Double, maxValue: Double, height: Float): Float =
    (height - value / maxValue * height).toFloat()

// The "your pot drains over time" picture. The axis tops out at the largest
// pot in the rows.
@Composable
fun DrawdownChart(rows: List<SwpRow>, modifier: Modifier = Modifier) {
    if (rows.isEmpty()) return
    // Only corpus sets the axis top; the floor of 1.0 guards against a pot that is zero in every
    // row.
    val maxValue = rows.maxOf { it.corpus }.coerceAtLeast(1.0)
    // No zero row is added here, so the lines start at the first row's own year and value.
    val span = rows.last().year

    val description =
        "Chart over $span years. The pot ends at ${Rupees.compact(rows.last().corpus)}."

    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(190.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Ssta.field)
                .padding(10.dp)
                .semantics { contentDescription = description },
        ) {
            Canvas(modifier = Modifier.fillMaxWidth().height(170.dp)) {
                // Five faint horizontal rules.
                repeat(5) { i ->
                    val y = i * size.height / 4f
                    drawLine(
                        Ssta.line,
                        Offset(0f, y),
                        Offset(size.width, y),
                        strokeWidth = 1f
                    )
                }
                // Real goes down first, then the thicker corpus line over it.
                drawDrawdownLine(rows, { it.real }, Ssta.blue, 2.5f, span, maxValue)
                drawDrawdownLine(rows, { it.corpus }, Ssta.yellow, 3.5f, span, maxValue)
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Key(Ssta.yellow, "What is left")
            Key(Ssta.blue, "Really worth")
        }
    }
}

private fun DrawScope.drawDrawdownLine(
    rows: List<SwpRow>,
    value: (SwpRow) -> Double,
    color: Color,
    width: Float,
    span: Int,
    maxValue: Double,
) {
    // Same point-by-point path as the growth lines, using the drawdown scaling.
    val path = Path()
    rows.forEachIndexed { i, row ->
        val x = drawdownX(row.year, span, size.width)
        val y = drawdownY(value(row), maxValue, size.height)
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = width, cap = StrokeCap.Round),
    )
}

/**
 * Same scaling as growthX: the year over the span times the width, or the left edge when the span
 * is 0.
 */
private fun drawdownX(year: Int, span: Int, width: Float): Float =
    if (span == 0) 0f else width * year / span

/**
 * Same flip as growthY: the largest pot sits at the top and an empty pot at the bottom.
 */
private fun drawdownY(value: Double, maxValue: Double, height: Float): Float =
    (height - value / maxValue * height).toFloat()
