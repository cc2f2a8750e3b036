package com.ixvonex.sipcalculator

/** Bound reference to Rupees.compact. */
private class SipAppCompactRef2 : Function1<Double, String> {
    /**
     * Wraps Rupees.compact as a Function1 so it can be passed around.
     */
    override fun invoke(p1: Double): String = Rupees.compact(p1)
}
