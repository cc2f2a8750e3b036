/*
 * Drives a three-mode savings calculator screen: growing a monthly SIP, finding the SIP that
 * reaches a goal, and drawing down a pot with SWP. Sliders edit a draft copy of Inputs. The
 * results read only a committed copy. In Live mode every edit is copied to committed at once. In
 * manual mode an edit only sets a dirty flag until Calculate copies the draft across. The mode's
 * results composable gets the committed inputs with years, return and inflation clamped, plus a
 * pending flag. SipMath projections are memoised with remember and turned into headlines, stats,
 * charts and a monthly report, and while pending the numbers are shown as a dash.
 */
package com.ixvonex.sipcalculator

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Upper bound for the annual return before it reaches the results; the return slider stops at 30,
 * so this clamp only matters for committed values outside the slider range.
 */
private const val SAFE_MAX = 1_000.0

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is passed down so the share action in the brand bar has a context to send
        // from.
        setContent { SstaTheme { SipApp(this) } }
    }
}

@Composable
fun SipApp(activity: ComponentActivity) {
    // Mode is kept outside Inputs and does not go through edit, so switching modes never marks the
    // results dirty; the new mode's results show at once from the same committed inputs.
    var mode by rememberSaveable { mutableStateOf(Mode.GROW) }
    // Sliders read and write this draft; nothing below the inputs panel reads it directly.
    var draft by rememberSaveable { mutableStateOf(Inputs()) }
    // This is the only source for the results, so in manual mode the results keep showing the last
    // calculated inputs while the draft moves on.
    var committed by rememberSaveable { mutableStateOf(Inputs()) }
    var auto by rememberSaveable { mutableStateOf(false) }   // OFF by default: calculate on demand
    // Starts true so that on first launch in manual mode the results are pending and show dashes
    // until the first Calculate.
    var dirty by rememberSaveable { mutableStateOf(true) }   // initial calc needs doing
    // Picks the banner wording: a first-time prompt before any calculation, an "inputs changed"
    // prompt after one.
    var calculatedOnce by rememberSaveable { mutableStateOf(false) }
    // Only manual mode can be stale; for example auto = false and dirty = true gives stale = true,
    // which hides every result behind a dash.
    val stale = !auto && dirty

    // Single entry point for all input changes: applies the copy-transform to the draft, then
    // either commits it right away (Live) or flags it for a later Calculate.
    fun edit(transform: Inputs.() -> Inputs) {
        draft = draft.transform()
        if (auto) { committed = draft } else { dirty = true }
    }
    // Commits the whole draft in one step, so results never mix old and new fields.
    fun calculate() { committed = draft; dirty = false; calculatedOnce = true }

    Column(
        Modifier.fillMaxSize().background(Ssta.bg)
            .statusBarsPadding().navigationBarsPadding().imePadding()
    ) {
        BrandBar(subtitle = "SIP & Inflation Calculator", onShare = { ShareApp.send(activity) })
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // ---- 1. Mode ----
            Panel {
                PanelTitle("WHAT DO YOU WANT TO WORK OUT?")
                // The option order must match the declaration order of Mode, because ordinal picks
                // the selected segment and Mode.entries[it] maps a tap back; reordering either
                // list would change which mode a segment selects.
                Segmented(
                    options = listOf("SIP", "Reach a goal", "SWP"),
                    selectedIndex = mode.ordinal,
                    onSelect = { mode = Mode.entries[it] }
                )
                Hint(when (mode) {
                    Mode.GROW -> "Put money in every month and see what it becomes."
                    Mode.GOAL -> "Name what you want and find the monthly amount that gets you there."
                    Mode.SWP -> "Take money out every month and see how long the pot lasts."
                })
            }

            // ---- 2. Your numbers (inputs) ----
            Panel {
                PanelTitle("YOUR NUMBERS")
                // Sliders show draft values, not committed ones, so they move freely in manual
                // mode while the results stay fixed.
                val d = draft
                when (mode) {
                    Mode.GROW -> {
                        // Each slider gets the draft value, numeric bounds and an increment, a
                        // formatter for the shown value, and a callback that routes the new value
                        // through edit.
                        SliderField("Monthly investment (₹)", d.monthly, 500.0, 200_000.0, 500.0,
                            Rupees::compact) { edit { copy(monthly = it) } }
                        SliderField("Lump sum investment (₹)", d.lumpsum, 0.0, 1.0e8, 10_000.0,
                            Rupees::compact) { edit { copy(lumpsum = it) } }
                    }
                    // Only the goal is edited here, but GoalResults still reads monthly, which
                    // keeps whatever was last set in SIP mode, because all modes share one Inputs.
                    Mode.GOAL ->
                        SliderField("Goal in today's money (₹)", d.goal, 100_000.0, 1.0e8, 100_000.0,
                            Rupees::compact) { edit { copy(goal = it) } }
                    Mode.SWP -> {
                        SliderField("Initial investment (₹)", d.initial, 100_000.0, 1.0e8, 100_000.0,
                            Rupees::compact) { edit { copy(initial = it) } }
                        SliderField("Monthly withdrawal (₹)", d.withdrawal, 1_000.0, 500_000.0, 1_000.0,
                            Rupees::compact) { edit { copy(withdrawal = it) } }
                    }
                }
                // Years are held as a Double like every other slider value and turned into whole
                // years with toInt wherever they are used or shown.
                SliderField("Time period (years)", d.years, 1.0, 45.0, 1.0, { "${it.toInt()}y" }) {
                    edit { copy(years = it) }
                }
                SliderField("Expected return % p.a.", d.ret, 1.0, 30.0, 0.5,
                    { Rupees.percent(it, 1) }) { edit { copy(ret = it) } }
                SliderField("Inflation % p.a.", d.inf, 0.0, 15.0, 0.25,
                    { Rupees.percent(it, 2) }) { edit { copy(inf = it) } }
                // SWP edits its own step-up field (wstep) and the other modes edit step, so
                // switching modes keeps both values.
                if (mode == Mode.SWP) {
                    SliderField("Annual step-up % (withdrawal)", d.wstep, 0.0, 25.0, 1.0,
                        { Rupees.percent(it, 0) }) { edit { copy(wstep = it) } }
                } else {
                    SliderField("Annual step-up %", d.step, 0.0, 25.0, 1.0,
                        { Rupees.percent(it, 0) }) { edit { copy(step = it) } }
                }
                // Segment 0 means inflation counts; the callback stores it == 0 so the Boolean and
                // the index stay in step.
                Segmented(
                    options = listOf("Count inflation", "Ignore it"),
                    selectedIndex = if (d.countInflation) 0 else 1,
                    onSelect = { edit { copy(countInflation = it == 0) } }
                )
            }

            // ---- 3. Live toggle + staleness (live/manual switch) ----
            CalculateBar(
                auto,
                onAuto = {
                    auto = it
                    if (it) { committed = draft; dirty = false; calculatedOnce = true }
                },
                onCalculate = ::calculate
            )
            // Turning Live on commits the draft and clears dirty, so the banner goes away; turning
            // it off again leaves dirty false, so results stay visible until the next edit.
            if (stale) StaleBanner(calculated = calculatedOnce)

            // ---- 4. Results ----
            val c = committed
            // Guards the math against out-of-range committed years; for example 0.0 becomes 1 and
            // 60.0 becomes 45.
            val yrs = c.years.toInt().coerceIn(1, 45)
            val annual = c.ret.coerceIn(0.0, SAFE_MAX)
            // Ignoring inflation passes 0.0 to every projection rather than changing the stored
            // rate, so flipping back restores the slider value.
            val inflation = if (c.countInflation) c.inf.coerceIn(0.0, 100.0) else 0.0
            // Each results composable gets the clamped values plus stale as pending; the values
            // are still computed while pending, but they are shown as a dash.
            when (mode) {
                Mode.GROW -> GrowResults(c, yrs, annual, inflation, stale)
                Mode.GOAL -> GoalResults(c, yrs, annual, inflation, stale)
                Mode.SWP -> SwpResults(c, yrs, annual, inflation, stale)
            }
            // Fixed disclaimer footer shown under every mode's results.
            Text(
                "NORTHWIND LEARNING CENTRE · LAKEVIEW\n" +
                "An estimate only. Actual returns vary and are never guaranteed.\n" +
                "Educational use only — not investment advice.",
                Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 20.dp),
                color = Ssta.faint, fontSize = 11.sp, textAlign = TextAlign.Center, lineHeight = 17.sp
            )
        }
    }
}

/** Reminds the user to press Calculate while the shown results are out of date. */
@Composable
private fun StaleBanner(calculated: Boolean) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Ssta.yellowTint)
            .border(1.dp, Ssta.yellowDim, RoundedCornerShape(12.dp)).padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Small yellow dot in front of the message, drawn as an 8 dp circle.
        Box(Modifier.size(8.dp).clip(CircleShape).background(Ssta.yellow))
        Text(
            if (calculated) "Inputs changed — press Calculate to see updated numbers."
            else "Set your numbers, then press Calculate to see the result.",
            Modifier.padding(start = 10.dp), color = Ssta.ink, fontSize = 13.sp
        )
    }
}

/**
 * Shows the Live/manual switch with a caption that follows the current state, and a Calculate
 * button; switching and pressing are passed up to SipApp through onAuto and onCalculate.
 */
@Composable
private fun CalculateBar(auto: Boolean, onAuto: (Boolean) -> Unit, onCalculate: () -> Unit) {
    Panel {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(if (auto) "Live results" else "Manual calculate", color = Ssta.ink,
                    fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
                Text(
                    if (auto) "Numbers update instantly as you adjust a field."
                    else "Adjust fields freely, then press Calculate to update.",
                    color = Ssta.muted, fontSize = 12.sp, lineHeight = 17.sp
                )
            }
            Switch(
                checked = auto, onCheckedChange = onAuto,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Ssta.onYellow, checkedTrackColor = Ssta.yellow,
                    uncheckedThumbColor = Ssta.soft, uncheckedTrackColor = Ssta.field,
                    uncheckedBorderColor = Ssta.fieldLine
                )
            )
        }
        // Disabled in Live mode because committed already follows every edit, so pressing it would
        // change nothing.
        BigYellowButton("CALCULATE", onCalculate, enabled = !auto)
    }
}

// ------------------------------------------------------------------ results

@Composable
fun Headline(label: String, value: String, note: String, red: Boolean = false) {
    // The label is uppercased here, so callers pass normal case; red swaps the value colour from
    // yellow to red for a bad outcome such as SWP depletion.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label.uppercase(), color = Ssta.muted, fontSize = 11.sp,
            letterSpacing = 0.6.sp, fontWeight = FontWeight.Medium)
        Text(value, color = if (red) Ssta.red else Ssta.yellow, fontSize = 32.sp,
            fontWeight = FontWeight.Black, fontFamily = Ssta.mono)
        Text(note, color = Ssta.soft, fontSize = 12.5.sp, lineHeight = 18.sp)
    }
}

/**
 * Placeholder shown in place of every number while results are pending.
 */
private const val DASH = "—"

/**
 * Shows the real-return figure passed in by the caller, or a dash while pending; swp picks a
 * longer note explaining that inflation does not raise the SWP withdrawal.
 */
@Composable
private fun RealReturn(rr: Double, pending: Boolean, swp: Boolean) {
    Panel {
        Text("Real return: ${if (pending) DASH else "${Rupees.fixed(rr, 2)}%"}",
            color = Ssta.blue, fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
        Hint(
            if (swp) "This is what your money earns after inflation. Note: inflation here only shows the " +
                "balance in today's money — it does not raise your withdrawal. To let the withdrawal rise " +
                "with prices, set the withdrawal step-up (for example, equal to inflation)."
            else "This is what your money earns after inflation — the rate that decides " +
                "whether the goal is reachable."
        )
    }
}

@Composable
private fun ReadItThisWay(text: String) {
    Panel { PanelTitle("READ IT THIS WAY"); Text(text, color = Ssta.soft, fontSize = 13.5.sp, lineHeight = 20.sp) }
}

/**
 * The chart lambda runs only when not pending, so no chart is composed from stale inputs.
 */
@Composable
private fun ChartPanel(title: String, pending: Boolean, chart: @Composable () -> Unit) {
    Panel { PanelTitle(title); if (pending) Hint("Press Calculate to see the chart.") else chart() }
}

// -------- SIP GROWTH --------
@Composable
private fun GrowResults(c: Inputs, yrs: Int, annual: Double, inflation: Double, pending: Boolean) {
    // Keyed on the committed inputs and the clamped values, so draft edits in manual mode never
    // rerun the projection.
    val rows = remember(c, yrs, annual, inflation) {
        SipMath.project(c.monthly, yrs, annual, inflation, c.step, c.lumpsum)
    }
    val last = rows.last()
    val gain = last.nominal - last.invested
    // Guarded against dividing by zero invested; for example nominal 300,000 on 120,000 invested
    // gives 2.50×.
    val multiple = if (last.invested > 0) last.nominal / last.invested else 0.0
    // The part of the nominal value that inflation removes: nominal minus its value in today's
    // money.
    val lost = last.nominal - last.real

    Panel {
        Headline(
            label = "Your corpus in today's money",
            value = if (pending) DASH else Rupees.compact(last.real),
            note = if (pending) "Press Calculate to see the result"
            else "${Rupees.exact(last.real)} exactly · Nominal ${Rupees.compact(last.nominal)}"
        )
        Stat("Total invested", if (pending) DASH else Rupees.compact(last.invested))
        Stat("Gain", if (pending) DASH else "${Rupees.compact(gain)} · ${Rupees.fixed(multiple, 2)}×",
            Ssta.green)
        Stat("Lost to inflation", if (pending) DASH else Rupees.compact(lost), Ssta.red)
    }
    // The real return is worked out from the unclamped c.ret and the effective inflation, which is
    // 0.0 when inflation is ignored.
    RealReturn(SipMath.realReturnPct(c.ret, inflation), pending, swp = false)
    if (!pending) {
        // The opening changes when there is a lump sum, and a zero step-up adds a hint to match
        // step-up to inflation.
        ReadItThisWay(
            "${if (c.lumpsum > 0) "Starting with ${Rupees.compact(c.lumpsum)} and investing" else "Investing"} " +
            "${Rupees.compact(c.monthly)}/month for ${c.years.toInt()} years at ${Rupees.percent(c.ret, 1)} " +
            "could grow to ${Rupees.compact(last.nominal)} — but at ${Rupees.percent(inflation, 2)} inflation, " +
            "that's worth about ${Rupees.compact(last.real)} in today's money." +
            if (c.step == 0.0) " Consider setting your step-up to match inflation (~" +
                "${Rupees.percent(inflation, 2)}) so your contributions keep pace with rising prices." else ""
        )
    }
    ChartPanel("YEAR BY YEAR", pending) { GrowthChart(rows) }
    if (!pending) {
        // The full Inputs is passed along for MonthlyReport alongside the individual values used
        // for the projection.
        GrowthReport(c.monthly, yrs, annual, inflation, c.step, c.lumpsum, c)
    }
}

// -------- GOAL PLANNER --------
@Composable
private fun GoalResults(c: Inputs, yrs: Int, annual: Double, inflation: Double, pending: Boolean) {
    // Solves for the monthly amount that reaches the goal, then the projection below runs that
    // amount forward; the second remember is keyed on sip, so it reruns only when the solved
    // amount or the rates change.
    val sip = remember(c, yrs, annual, inflation) {
        SipMath.requiredSip(c.goal, yrs, annual, inflation, c.step)
    }
    val rows = remember(sip, yrs, annual, inflation, c.step) {
        SipMath.project(sip, yrs, annual, inflation, c.step)
    }
    val last = rows.last()
    Panel {
        Headline(
            label = "Required monthly investment",
            value = if (pending) DASH else Rupees.compact(sip),
            note = if (pending) "Press Calculate to see the result"
            else "to reach ${Rupees.compact(c.goal)} in today's money · " +
                "nominal ${Rupees.compact(last.nominal)} in ${c.years.toInt()} years"
        )
        Stat("Goal (today's money)", if (pending) DASH else Rupees.compact(c.goal))
        // Shown only with a non-zero step-up and after calculating; it compares the solved SIP
        // against the monthly amount carried over from SIP mode.
        if (c.step > 0 && !pending) {
            Stat("Today's investment", Rupees.compact(c.monthly))
            // A hike is shown only when the required SIP exceeds the current monthly amount by
            // more than ₹1. Otherwise today's amount already covers the goal, shown in green.
            Stat("Hike needed", if (sip > c.monthly + 1) Rupees.compact(sip - c.monthly) else "none — already covers this goal",
                if (sip > c.monthly + 1) Ssta.ink else Ssta.green)
        }
        // The total paid in under the solved SIP, taken from the last projected row.
        Stat("Invested over ${c.years.toInt()}y",
            if (pending) DASH else Rupees.compact(last.invested))
    }
    RealReturn(SipMath.realReturnPct(c.ret, inflation), pending, swp = false)
    if (!pending) {
        ReadItThisWay(
            "To reach ${Rupees.compact(c.goal)} in today's money after ${c.years.toInt()} years, " +
            "you'll need ${Rupees.compact(sip)}/month, since inflation pushes the actual target up to " +
            "${Rupees.compact(last.nominal)}." +
            if (c.step == 0.0) " Consider setting your step-up to match inflation (~" +
                "${Rupees.percent(inflation, 2)}) so the required amount doesn't stay flat while prices rise." else ""
        )
    }
    ChartPanel("HOW IT BUILDS UP", pending) { GrowthChart(rows) }
    // A lump sum of 0.0 is passed because goal mode solves with monthly contributions only.
    if (!pending) GrowthReport(sip, yrs, annual, inflation, c.step, 0.0, c)
}

// -------- SWP --------
@Composable
private fun SwpResults(c: Inputs, yrs: Int, annual: Double, inflation: Double, pending: Boolean) {
    // One call gives the yearly rows for the chart, the month the corpus runs out (null if it
    // lasts), the total withdrawn and the final corpus.
    val r = remember(c, yrs, annual, inflation) {
        SipMath.projectSWP(c.initial, c.withdrawal, yrs, annual, inflation, c.wstep)
    }
    val last = r.rows.last()
    val depletedMonth = r.depletedMonth
    val depleted = depletedMonth != null
    // Splits the depletion month into years and months; for example month 150 gives "12y 6m".
    val lasted = if (depletedMonth != null) "${depletedMonth / 12}y ${depletedMonth % 12}m" else ""

    Panel {
        // When the pot runs out, the headline shows how long it lasted instead of the ending
        // balance, and is coloured red.
        Headline(
            label = if (depleted) "Corpus runs out" else "Corpus after ${c.years.toInt()} years (today's money)",
            value = if (pending) DASH else if (depleted) lasted else Rupees.compact(last.real),
            note = if (pending) "Press Calculate to see the result"
            else if (depleted) "Withdrawals can't continue past this point at ${Rupees.compact(c.withdrawal)}/month"
            else "${Rupees.exact(last.real)} exactly · Nominal ${Rupees.compact(last.corpus)}",
            red = !pending && depleted
        )
        Stat("Initial investment", if (pending) DASH else Rupees.compact(c.initial))
        Stat("Total withdrawn", if (pending) DASH else Rupees.compact(r.totalWithdrawn), Ssta.green)
        // Turns red when depleted, otherwise green.
        Stat("Corpus remaining (nominal)", if (pending) DASH else Rupees.compact(last.corpus),
            if (depleted) Ssta.red else Ssta.green)
        Stat("Sustainable?",
            if (pending) DASH else if (depleted) "No — depletes early" else "Yes — lasts full term",
            if (depleted) Ssta.red else Ssta.green)
    }
    RealReturn(SipMath.realReturnPct(c.ret, inflation), pending, swp = true)
    if (!pending) {
        ReadItThisWay(
            if (depletedMonth != null)
                "Withdrawing ${Rupees.compact(c.withdrawal)}/month from ${Rupees.compact(c.initial)} at " +
                "${Rupees.percent(c.ret, 1)} return runs the corpus to zero in about " +
                "${depletedMonth / 12} years ${depletedMonth % 12} months — short of your ${c.years.toInt()}-year " +
                "target. Consider a lower withdrawal or a higher return assumption."
            else
                "Withdrawing ${Rupees.compact(c.withdrawal)}/month from ${Rupees.compact(c.initial)} at " +
                "${Rupees.percent(c.ret, 1)} return lasts the full ${c.years.toInt()} years, leaving " +
                "${Rupees.compact(r.finalCorpus)} nominal (${Rupees.compact(last.real)} in today's money) remaining."
        )
    }
    ChartPanel("THE POT OVER TIME", pending) { DrawdownChart(r.rows) }
    if (!pending) {
        // The month-by-month schedule is built only after calculating, and each row is mapped to
        // withdrawn, corpus and real so it lines up with the three column headers below.
        val monthly = remember(yrs, c, annual, inflation) {
            SipMath.projectSWPMonthly(c.initial, c.withdrawal, yrs, annual, inflation, c.wstep)
                .map { ReportLine(it.month, it.withdrawn, it.corpus, it.real) }
        }
        // The header order must match the ReportLine field order used in the map above, or the
        // columns would carry the wrong labels.
        MonthlyReport(listOf("Taken out\nso far", "Left in\nthe pot", "In today's\nmoney"), monthly, c)
    }
}

// -------- shared monthly report --------
@Composable
private fun GrowthReport(
    monthlyAmount: Double, yrs: Int, annual: Double, inflation: Double,
    step: Double, lump: Double, c: Inputs
) {
    // Keyed on the numbers that drive the projection, so the monthly table is rebuilt only when
    // one of them changes; each month maps to invested, nominal and real.
    val monthly = remember(monthlyAmount, yrs, annual, inflation, step, lump) {
        SipMath.projectMonthly(monthlyAmount, yrs, annual, inflation, step, lump)
            .map { ReportLine(it.month, it.invested, it.nominal, it.real) }
    }
    // The headers line up with the ReportLine fields in the same order: invested so far, current
    // value, and value in today's money.
    MonthlyReport(listOf("Invested\nso far", "Value\nnow", "In today's\nmoney"), monthly, c)
}
