/*
 * Drives the real MainActivity screen under Robolectric through Compose semantics, one test per
 * user job. The tests cover the first-run banner, switching calculator, entering numbers,
 * calculate-on-demand against live results, the SIP, goal and SWP results, the monthly report, and
 * sharing. Each test starts from the default inputs, which show ₹10.0 K a month for 15 years at
 * 12%. The small helpers scroll a node into view before acting on it, so nodes lower down the
 * screen can still be clicked. Text checks are exact unless asked for a substring, except that
 * absent always matches a fragment.
 */
package com.ixvonex.sipcalculator

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One test a job of shared/JOBS.md, each driving the real screen that MainActivity opens. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * Launches MainActivity fresh for each test, so no test depends on the state another one
     * leaves behind.
     */
    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    /**
     * Scrolling first keeps the click or assertion working on nodes that start below the visible
     * area.
     */
    private fun node(text: String) = app.onNodeWithText(text).performScrollTo()
    private fun tap(text: String) = node(text).performClick()
    private fun shows(text: String, substring: Boolean = false) = app.onNodeWithText(text, substring).assertExists()
    /**
     * Matches a single node that holds both texts, so the label and its value must sit in one
     * merged row rather than merely appear somewhere on the screen.
     */
    private fun stat(label: String, value: String) = app.onNode(hasText(label) and hasText(value)).assertExists()
    /**
     * Always a substring match, so one fragment rules out every node that contains it, for example
     * every "Set your numbers" banner.
     */
    private fun absent(text: String) = app.onNodeWithText(text, substring = true).assertDoesNotExist()

    /** The number field that currently holds [value]. */
    private fun field(value: String): SemanticsNodeInteraction =
        app.onNode(hasSetTextAction() and hasText(value)).performScrollTo()

    @Test
    fun start_showsBrandBarAndFirstRunBanner() {
        shows("NORTHWIND INVESTING SCHOOL")
        shows("SIP & Inflation Calculator")
        app.onNodeWithContentDescription("Northwind Investing School logo").assertExists()
        app.onNodeWithContentDescription("Share this app").assertExists()
        shows("Set your numbers, then press Calculate to see the result.")
        // Before any calculation at least one result slot shows the dash placeholder instead of a
        // number.
        assertTrue(app.onAllNodesWithText("—").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun chooseCalculator_switchesInputsHintAndResults() {
        tap("Reach a goal")
        shows("GOAL IN TODAY'S MONEY (₹)")
        shows("Name what you want and find the monthly amount that gets you there.")
        shows("REQUIRED MONTHLY INVESTMENT")
        absent("MONTHLY INVESTMENT (₹)")
        tap("SWP")
        shows("MONTHLY WITHDRAWAL (₹)")
        shows("ANNUAL STEP-UP % (WITHDRAWAL)")
        shows("Take money out every month and see how long the pot lasts.")
        stat("Sustainable?", "—")
        tap("SIP")
        shows("MONTHLY INVESTMENT (₹)")
        shows("YOUR CORPUS IN TODAY'S MONEY")
    }

    @Test
    fun enterNumbers_typedSliderAndInflationChoice() {
        // The lookup on the next line finds this field by "20000", so the typed grouping comma is
        // not kept in the field text.
        field("10000").performTextReplacement("20,000")
        shows("₹20.0 K")
        // An entry that does not parse yet is held in the field, and the value stays.
        field("20000").performTextReplacement("")
        shows("₹20.0 K")
        field("").performTextReplacement(".")
        field(".").assertExists()
        shows("₹20.0 K")
        // The slider steps from zero: 7.3 at a step of 0.5 is 7.5.
        app.onNodeWithContentDescription("Expected return % p.a.").performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(7.3f) }
        shows("7.5%")
        tap("Ignore it")
        tap("CALCULATE")
        // With inflation ignored, the real return equals the nominal 7.5% set by the slider.
        shows("Real return: 7.50%")
    }

    @Test
    fun calculateOnDemand_editMarksStaleUntilCalculate() {
        tap("CALCULATE")
        absent("Set your numbers")
        // The default inputs give ₹19.86 L in today's money once Calculate is pressed.
        shows("₹19.86 L")
        field("10000").performTextReplacement("20000")
        shows("Inputs changed — press Calculate to see updated numbers.")
        // While inputs are stale, neither the old ₹19.86 L nor the not-yet-computed ₹39.72 L may
        // be on screen.
        absent("₹19.86 L")
        absent("₹39.72 L")
        tap("CALCULATE")
        // Doubling the monthly amount doubles the result, so ₹19.86 L becomes ₹39.72 L.
        shows("₹39.72 L")
        absent("Inputs changed")
    }

    @Test
    fun liveResults_followEveryEdit() {
        // onNode requires exactly one match, so this clicks the only toggleable node, which turns
        // on live results.
        app.onNode(isToggleable()).performScrollTo().performClick()
        shows("Live results")
        // In live mode the Calculate button is disabled, and results update on each edit without
        // it.
        node("CALCULATE").assertIsNotEnabled()
        shows("₹19.86 L")
        field("10000").performTextReplacement("20000")
        shows("₹39.72 L")
        absent("press Calculate")
    }

    @Test
    fun sipGrowth_showsCorpusStatsTextChartAndReport() {
        tap("CALCULATE")
        shows("₹19.86 L")
        // The exact figure uses Indian digit grouping, and the nominal value is the figure before
        // inflation.
        shows("₹19,85,895 exactly · Nominal ₹47.59 L")
        // Total invested is 10,000 × 12 × 15 = ₹18.00 L.
        stat("Total invested", "₹18.00 L")
        // Gain is 47.59 − 18.00 = ₹29.59 L, and 47.59 / 18.00 ≈ 2.64×.
        stat("Gain", "₹29.59 L · 2.64×")
        // Lost to inflation is the nominal minus the real value, 47.59 − 19.86 = ₹27.73 L.
        stat("Lost to inflation", "₹27.73 L")
        shows("Real return: 5.66%")
        shows("Investing ₹10.0 K/month for 15 years at 12% could grow to ₹47.59 L", substring = true)
        shows("YEAR BY YEAR")
        app.onNodeWithContentDescription("Chart over 15 years. Invested ₹18.00 L, grows to ₹47.59 L, " +
            "really worth ₹19.86 L.").assertExists()
        shows("MONTH-BY-MONTH REPORT")
    }

    @Test
    fun reachGoal_showsRequiredSipAndHikeWithStepUp() {
        tap("Reach a goal")
        tap("CALCULATE")
        shows("₹25.2 K")
        stat("Goal (today's money)", "₹50.00 L")
        absent("Hike needed")
        // Only one field shows "0" here, and it is the step-up, now set to 10%.
        field("0").performTextReplacement("10")
        tap("CALCULATE")
        // With a 10% yearly step-up the required start falls from ₹25.2 K to ₹14.5 K. The hike is
        // 14.5 K − 10.0 K = ₹4.5 K.
        shows("₹14.5 K")
        stat("Today's investment", "₹10.0 K")
        stat("Hike needed", "₹4.5 K")
        stat("Invested over 15y", "₹55.21 L")
        // Today's amount above the required SIP already covers the goal.
        tap("SIP")
        // The monthly amount is edited on the SIP calculator and carries over when the goal
        // calculator is chosen again.
        field("10000").performTextReplacement("20000")
        tap("Reach a goal")
        tap("CALCULATE")
        stat("Hike needed", "none — already covers this goal")
        shows("HOW IT BUILDS UP")
        shows("MONTH-BY-MONTH REPORT")
    }

    @Test
    fun swp_lastsFullTermOrShowsWhenItRunsOut() {
        tap("SWP")
        tap("CALCULATE")
        shows("CORPUS AFTER 15 YEARS (TODAY'S MONEY)")
        // The remaining nominal corpus of ₹1.32 Cr, restated in today's money.
        shows("₹55.18 L")
        // Total withdrawn is 30,000 × 12 × 15 = ₹54.00 L, so the default withdrawal has no
        // step-up.
        stat("Total withdrawn", "₹54.00 L")
        stat("Corpus remaining (nominal)", "₹1.32 Cr")
        stat("Sustainable?", "Yes — lasts full term")
        shows("THE POT OVER TIME")
        field("30000").performTextReplacement("60000")
        tap("CALCULATE")
        shows("CORPUS RUNS OUT")
        // 13 years 10 months is month 166.
        shows("13y 10m")
        stat("Sustainable?", "No — depletes early")
        // The last draw takes only what is left.
        stat("Total withdrawn", "₹99.37 L")
        shows("runs the corpus to zero in about 13 years 10 months", substring = true)
        shows("MONTH-BY-MONTH REPORT")
    }

    @Test
    fun monthlyReport_opensYearsAndMonths() {
        tap("CALCULATE")
        absent("Month 1")
        tap("MONTH-BY-MONTH REPORT")
        shows("Tap a year to see its 12 months.")
        // Opening the report expands Year 1 by default, so its Month 12 shows. ▾ marks an open
        // year and ▸ a closed one.
        shows("Month 12")
        tap("▾ Year 1")
        absent("Month 12")
        tap("▸ Year 2")
        shows("Month 13")
        tap("▾ Year 2")
        absent("Month 13")
        // Tapping the report header again collapses the whole report, year rows included.
        tap("MONTH-BY-MONTH REPORT")
        absent("Year 1")
    }

    @Test
    fun share_sendsTextThroughTheChooser() {
        app.onNodeWithContentDescription("Share this app").performClick()
        // Robolectric's shadow records the intent the activity started, which here is the chooser
        // wrapping the send intent.
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33 but still works on older
        // levels.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Sample SIP Calculator", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(ShareApp.PAGE))
    }
}
