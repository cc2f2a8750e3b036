/*
 * Shared Compose building blocks for the calculator screens: a header bar with a logo and share
 * button, bordered panels with captions and hints, a segmented selector, a number field paired
 * with a slider, a large action button and a label/value row. Colours and the monospace font all
 * come from Ssta. The components keep no shared state. Each one reports user actions through the
 * callbacks it is given, and the caller owns the values and passes them back in. SliderField alone
 * remembers local state, a pending text entry, and when nothing is pending it shows the committed
 * value through trimNumber.
 */
package com.ixvonex.sipcalculator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

/** The bundled logo image. */
val logo: Painter
    /**
     * painterResource is itself composable, so this getter can only be read during composition,
     * and every read resolves the drawable through that call.
     */
    @Composable get() = painterResource(id = R.drawable.ssta_logo)

/** Full-width brand header with logo, title, subtitle and share button. */
@Composable
fun BrandBar(subtitle: String, onShare: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Ssta.bar)
            .padding(start = 16.dp, top = 14.dp, end = 8.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = logo,
            contentDescription = "Northwind Investing School logo",
            modifier = Modifier
                .size(52.dp)
                .clip(RoundedCornerShape(12.dp)),
        )
        // weight(1f) gives the title column all leftover width, which pushes ShareButton to the
        // right edge of the bar.
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                "NORTHWIND INVESTING SCHOOL",
                color = Ssta.yellow,
                fontSize = 15.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.3.sp,
            )
            Text(
                subtitle,
                color = Ssta.soft,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        ShareButton(onShare)
    }
    // Separator line under the bar
    Box(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Ssta.barLine)
    )
}

/** Circular share button with a share glyph (three dots joined by two lines) drawn with Canvas. */
@Composable
fun ShareButton(onClick: () -> Unit) {
    // Clipping to CircleShape before clickable keeps the touch ripple round. The semantics
    // description is needed because the Canvas glyph carries no text for accessibility.
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(
                role = Role.Button,
                onClickLabel = "Share this app",
                onClick = onClick,
            )
            .semantics { contentDescription = "Share this app" },
        contentAlignment = Alignment.Center,
    ) {
        Canvas(Modifier.size(21.dp)) {
            val w = size.width
            val h = size.height
            // Stroke and dot radius scale with the shorter side so the glyph keeps its
            // proportions. On the 21.dp square, the stroke is about 1.79dp and the radius about
            // 2.73dp.
            val stroke = w.coerceAtMost(h) * 0.085f
            val radius = w.coerceAtMost(h) * 0.13f
            // Each dot centre is inset by the radius so the circles stay inside the canvas: one
            // dot sits at the middle of the left edge and two sit near the top-right and
            // bottom-right corners.
            val left = Offset(radius, h / 2f)
            val upperRight = Offset(w - radius, radius)
            val lowerRight = Offset(w - radius, h - radius)
            val c = Ssta.yellow
            // The lines are drawn before the circles so the dots paint over the rounded line ends.
            drawLine(c, left, upperRight, stroke, cap = StrokeCap.Round)
            drawLine(c, left, lowerRight, stroke, cap = StrokeCap.Round)
            listOf(left, upperRight, lowerRight).forEach { drawCircle(c, radius, it) }
        }
    }
}

/** Rounded card panel with a thin border. */
@Composable
fun Panel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Order matters here: clip, background and border share the 16.dp shape, and padding comes
    // last so the children sit 14.dp inside the border with 12.dp between them.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Ssta.card)
            .border(1.dp, Ssta.line, RoundedCornerShape(16.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        content()
    }
}

/**
 * Small bold yellow caption with wide letter spacing, sized to head a Panel.
 */
@Composable
fun PanelTitle(text: String) {
    Text(
        text,
        color = Ssta.yellow,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.3.sp,
    )
}

/**
 * Muted 12.sp helper text whose 18.sp line height keeps wrapped explanations readable.
 */
@Composable
fun Hint(text: String) {
    Text(
        text,
        color = Ssta.muted,
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}

/** Segmented control; the selected option is highlighted. */
@Composable
fun Segmented(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // The 21.dp corner radius is half the 42.dp height, which gives pill-shaped ends. The clip
    // makes the highlight on the first and last segments follow those rounded ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .clip(RoundedCornerShape(21.dp))
            .border(1.dp, Ssta.fieldLine, RoundedCornerShape(21.dp))
    ) {
        // Every option gets equal weight. A selectedIndex outside 0..lastIndex highlights no
        // segment, but taps still report the tapped index.
        options.forEachIndexed { i, label ->
            val selected = i == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp)
                    .background(if (selected) Ssta.yellowTint else Color.Transparent)
                    .clickable(role = Role.RadioButton) { onSelect(i) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = if (selected) Ssta.yellow else Ssta.soft,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Medium,
                    // Keep labels on a single line in this fixed-height control.
                    maxLines = 1,
                )
            }
            // Dividers go only between segments: with three options, one follows index 0 and one
            // follows index 1.
            if (i < options.lastIndex) {
                Box(Modifier.width(1.dp).height(42.dp).background(Ssta.fieldLine))
            }
        }
    }
}

/**
 * Editable number field + slider.
 *
 * The number field commits on every change (live), so typing takes effect
 * immediately — no need to press a "Go/Done" key. A blank or in-progress
 * entry (e.g. just "." while typing "0.75") is held locally so the field never
 * snaps to a stray zero, then committed once it parses to a real number.
 * Moving the slider clears the local entry so the field shows the value again.
 */
@Composable
fun SliderField(
    label: String,
    value: Double,
    min: Double,
    max: Double,
    step: Double,
    display: (Double) -> String,
    onChange: (Double) -> Unit,
) {
    // null means no pending entry, so the field shows the formatted value. Keying remember on
    // label discards a pending entry when the field is reused for a different label.
    var text by remember(label) { mutableStateOf<String?>(null) }

    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                label.uppercase(),
                color = Ssta.muted,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.6.sp,
                modifier = Modifier.weight(1f),
            )
            Text(
                display(value),
                color = Ssta.yellow,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Ssta.mono,
            )
        }
        // A pending entry wins over value. While "0." is being typed the field keeps showing "0."
        // even though 0.0 was already committed.
        val shown = text ?: trimNumber(value)
        BasicTextField(
            value = shown,
            onValueChange = { s ->
                val clean = s.filter { it.isDigit() || it == '.' }
                text = clean
                clean.toDoubleOrNull()?.let { onChange(it) }
            },
            textStyle = TextStyle(
                color = Ssta.ink,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = Ssta.mono,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            cursorBrush = SolidColor(Ssta.yellow),
            // (text is committed live via onValueChange; no Enter action needed)
            decorationBox = { inner ->
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Ssta.field)
                        .border(1.dp, Ssta.fieldLine, RoundedCornerShape(10.dp))
                        .padding(10.dp)
                ) { inner() }
            },
        )
        // The thumb position is coerced into range, so a typed value beyond max still draws the
        // thumb at the end. Snapping: with step 0.5 and f = 3.3, 3.3/0.5 = 6.6 rounds to 7, giving
        // 3.5. The product can carry binary error, such as 0.30000000000000004, which trimNumber's
        // two-place rounding hides. Clearing text makes the field show the new value instead of a
        // stale entry.
        Slider(
            value = value.coerceIn(min, max).toFloat(),
            onValueChange = { f ->
                val stepped = if (step > 0) Math.round(f / step) * step else f.toDouble()
                text = null
                onChange(stepped.coerceIn(min, max))
            },
            valueRange = min.toFloat()..max.toFloat(),
            modifier = Modifier
                .height(28.dp)
                .semantics { contentDescription = label },
            colors = SliderDefaults.colors(
                thumbColor = Ssta.yellow,
                activeTrackColor = Ssta.yellow,
                inactiveTrackColor = Ssta.fieldLine,
            ),
        )
    }
}

/** Drop a trailing ".0" so 12.0 shows as "12" but 12.5 stays "12.5". */
fun trimNumber(v: Double): String =
    if (v == floor(v) && !v.isInfinite()) v.toLong().toString()
    else BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/** Big solid-yellow call-to-action button. */
@Composable
fun BigYellowButton(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    // When disabled, the button switches to the line colour and clickable(enabled = false) ignores
    // taps, so onClick cannot fire.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(26.dp))
            .background(if (enabled) Ssta.yellow else Ssta.line)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour follows the same enabled switch so a disabled button reads as faint on
        // the grey background.
        Text(
            text,
            color = if (enabled) Ssta.onYellow else Ssta.faint,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp,
        )
    }
}

/** A label/value row; `large` shows both texts bigger. */
@Composable
fun Stat(label: String, value: String, valueColor: Color = Ssta.ink, large: Boolean = false) {
    // mergeDescendants makes accessibility services read the label and value as a single item.
    Row(
        modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes the remaining width, so the value stays right-aligned whatever its
        // length.
        Text(label, color = Ssta.muted, fontSize = if (large) 13.sp else 12.5.sp, modifier = Modifier.weight(1f))
        Text(
            value,
            color = valueColor,
            fontSize = if (large) 22.sp else 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = Ssta.mono,
            textAlign = TextAlign.End,
        )
    }
}
