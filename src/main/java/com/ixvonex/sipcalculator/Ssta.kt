/*
 * Holds the app's fixed colours and monospace font in one shared object. SstaTheme maps six of
 * them (yellow, onYellow, bg, ink, card, red) into a dark Material colour scheme, and the rest are
 * not part of that scheme.
 */
package com.ixvonex.sipcalculator

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.GenericFontFamily

/**
 * SSTA colour palette and fonts used across the app.
 */
object Ssta {

    val bg          = Color(0xFF0B0F0D)
    val bar         = Color(0xFF111714)
    val barLine     = Color(0xFF1E2A24)
    val card        = Color(0xFF141B17)
    val line        = Color(0xFF25302A)
    val field       = Color(0xFF0E1411)
    val fieldLine   = Color(0xFF2A3630)
    val ink         = Color(0xFFEEF3F0)
    val soft        = Color(0xFFBDC9C3)
    val muted       = Color(0xFF8FA098)
    val faint       = Color(0xFF5D6B64)
    val yellow      = Color(0xFFF7C948)
    val yellowDim   = Color(0xFFA98A2F)
    /**
     * Same RGB as yellow, but the alpha byte 0x22 makes it about 13% opaque, so it tints whatever
     * lies beneath it.
     */
    val yellowTint  = Color(0x22F7C948)
    val onYellow    = Color(0xFF1A1206)
    val green       = Color(0xFF3DD68C)
    val red         = Color(0xFFE5684D)
    val blue        = Color(0xFF6BA8F5)

    // Monospace font family.
    val mono: GenericFontFamily = FontFamily.Monospace
}
