package com.ixvonex.sipcalculator

/** Which of the three calculators is showing. */
enum class Mode { GROW, GOAL, SWP }
