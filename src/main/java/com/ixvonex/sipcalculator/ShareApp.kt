package com.ixvonex.sipcalculator

import android.content.Context
import android.content.Intent

// ─── Sharing the app with someone else ────────────────────────────────────────

/**
 * Shares a short description of the app and a link to its page through the
 * system chooser.
 */
object ShareApp {
    const val PAGE = "https://sip-calculator.example/sip/"

    fun send(context: Context) {
        // trimIndent drops the shared indentation and the blank first and last lines, and the
        // added "\n" ends the text with a newline.
        val text = """
            Sample SIP & Inflation Calculator
            Example Learning Centre, Rivertown

            See what a monthly SIP really grows to - and what it is worth after inflation.
            Also plans for a goal, and how long a pot lasts if you withdraw from it.

            $PAGE

            Free. Works without internet. Nothing you type leaves your phone.
        """.trimIndent() + "\n"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sample SIP Calculator")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK lets this start even when the context is not an Activity.
        context.startActivity(Intent.createChooser(intent, "Share the calculator").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
