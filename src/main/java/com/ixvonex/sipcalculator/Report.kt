/*
 * Renders a collapsible month-by-month table inside a Panel. MonthlyReport groups the incoming
 * lines into years of twelve, shows one summary row per year taken from that year's last line, and
 * expands one chosen year into its monthly rows. HeaderRow and Figures share one layout: a fixed
 * 78.dp label column followed by columns of equal weight, so the heads line up with the figures
 * only when there are three of them. Whether the report is open, and which year is selected, are
 * kept with rememberSaveable keyed on the caller's key.
 */
package com.ixvonex.sipcalculator

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The month-by-month breakdown.
 *
 * Each YEAR is one tappable row; tapping opens the twelve months inside
 * it.
 */
@Composable
fun MonthlyReport(
    heads: List<String>,
    lines: List<ReportLine>,
    key: Any,
) {
    // Both states are keyed, so a new key starts the report closed
    // again with the first year selected.
    var open by rememberSaveable(key) { mutableStateOf(false) }
    // Years are numbered from 1, so 0 means no year is open; starting at 1 opens the first year.
    var openYear by rememberSaveable(key) { mutableStateOf(1) }
    // For example, 30 lines give chunks of 12, 12 and 6, so a final short year is summarised by
    // its last month. No lines give no years.
    val years = lines.chunked(12)

    Panel {
        // The whole title row is one button.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    onClickLabel = if (open) "Close the report" else "Open the report",
                    role = Role.Button,
                    onClick = { open = !open },
                )
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the text take the remaining width, which pushes the arrow to the far
            // end.
            Column(Modifier.weight(1f)) {
                PanelTitle("MONTH-BY-MONTH REPORT")
                // The closed subtitle counts every line as one month, so 120 lines read "month
                // 120".
                Text(
                    if (open) "Tap a year to see its 12 months."
                    else "Every month up to month ${lines.size} \u2014 tap to open.",
                    color = Ssta.muted, fontSize = 12.sp,
                )
            }
            Text(
                if (open) "▲" else "▼",
                color = Ssta.yellow, fontSize = 16.sp,
            )
        }

        if (open) {
            HeaderRow(heads)
            // The year number comes from the chunk's position, so the first chunk is Year 1.
            years.forEachIndexed { index, ys ->
                val year = index + 1
                // chunked never yields an empty chunk, so last() always has a line to return.
                val ytd = ys.last() // the year's last month
                // A single Int holds the selection, so at most one year is open at a time. Tapping
                // the open year sets 0 and closes it; tapping another year switches straight to
                // that one.
                val isOpen = openYear == year
                // One button for the whole year row.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isOpen) Ssta.yellowTint else Color.Transparent)
                        .clickable(
                            onClickLabel = (if (isOpen) "Close year " else "Open year ") + year,
                            role = Role.Button,
                            onClick = { openYear = if (isOpen) 0 else year },
                        )
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "${if (isOpen) "▾" else "▸"} Year $year",
                        Modifier.width(78.dp),
                        color = Ssta.yellow, fontSize = 12.5.sp, fontWeight = FontWeight.Bold,
                    )
                    Figures(ytd, bold = true)
                }
                // The month rows sit between their year row and that year's divider.
                if (isOpen) {
                    ys.forEach { month ->
                        Row(
                            Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 5.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The label uses the line's own month value, not its place in the
                            // chunk.
                            Text(
                                "Month ${month.month}",
                                Modifier.width(78.dp), color = Ssta.muted, fontSize = 12.sp,
                            )
                            Figures(month, bold = false)
                        }
                    }
                }
                // Every year gets a divider, the last one included.
                HorizontalDivider(color = Ssta.line)
            }
            Hint("Money figures are rounded \u2014 \u20b912.34 L is \u20b912.34 lakh. The final year matches the result above exactly.")
        }
    }
}

/**
 * The column heads, right-aligned over the figures, with an empty cell
 * above the year/month label column.
 */
@Composable
private fun HeaderRow(heads: List<String>) {
    Row(
        Modifier.fillMaxWidth().padding(start = 4.dp, top = 6.dp, end = 4.dp, bottom = 2.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // This empty cell is as wide as the year and month labels, so each head sits over its own
        // figure column.
        Text("", Modifier.width(78.dp))
        // Each head gets weight 1f, the same as each figure cell in Figures.
        heads.forEach {
            Text(
                it,
                Modifier.weight(1f),
                color = Ssta.muted, fontSize = 10.5.sp,
                textAlign = TextAlign.End,
                lineHeight = 13.sp,
            )
        }
    }
}

/**
 * The three figures of one line, bold for a year row.
 */
@Composable
private fun RowScope.Figures(line: ReportLine, bold: Boolean) {
    // MonthlyReport passes true for year rows and false for month rows.
    val weight = if (bold) FontWeight.Bold else FontWeight.Normal
    // Each value goes through Rupees.compact and is drawn right-aligned in the mono font, so
    // figures line up from row to row.
    Text(
        Rupees.compact(line.a), Modifier.weight(1f), color = Ssta.soft, fontSize = 12.sp,
        fontWeight = weight, fontFamily = Ssta.mono, textAlign = TextAlign.End,
    )
    Text(
        Rupees.compact(line.b), Modifier.weight(1f), color = Ssta.ink, fontSize = 12.sp,
        fontWeight = weight, fontFamily = Ssta.mono, textAlign = TextAlign.End,
    )
    // The last column takes the line's own colour.
    Text(
        Rupees.compact(line.c), Modifier.weight(1f), color = line.cColor, fontSize = 12.sp,
        fontWeight = weight, fontFamily = Ssta.mono, textAlign = TextAlign.End,
    )
}
