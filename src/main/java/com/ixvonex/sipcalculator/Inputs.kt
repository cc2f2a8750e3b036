package com.ixvonex.sipcalculator

import java.io.Serializable

/**
 * All the inputs behind one calculation.
 *
 * Every field has a default, so the screen opens with an example already
 * filled in. They are only starting values; the slider and field move them.
 */
data class Inputs(
    val monthly: Double = 10_000.0,         // SIP: the amount you put in each month
    val lumpsum: Double = 0.0,              // SIP: an amount to put in right away

    val goal: Double = 50_00_000.0,         // GOAL: the target, in today's money
    val initial: Double = 50_00_000.0,      // SWP : the pot when you start withdrawing
    val withdrawal: Double = 30_000.0,      // SWP : what you take out each month

    val years: Double = 15.0,               // how long the plan runs
    val ret: Double = 12.0,                 // expected return on the investment, % per year
    val inf: Double = 6.0,                  // expected inflation, % per year
    val step: Double = 0.0,                 // % the SIP grows each year (step-up)
    val wstep: Double = 0.0,                // % the withdrawal grows each year

    val countInflation: Boolean = true      // GOAL: plan for inflation by default
) : Serializable
