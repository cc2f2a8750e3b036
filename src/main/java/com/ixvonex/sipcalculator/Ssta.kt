package com.ixvonex.sipcalculator

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.GenericFontFamily

/**
 * SSTA colour palette and fonts used across the app.
 */
object Ssta {

    /**
     * Values are packed 0xAARRGGBB, and the leading FF makes these colours fully opaque.
     */
    val Bg          = Color(0xFF0B0F0D)
    val Bar         = Color(0xFF111714)
    val BarLine     = Color(0xFF1E2A24)
    val Card        = Color(0xFF141B17)
    val Line        = Color(0xFF25302A)
    val Field       = Color(0xFF0E1411)
    val FieldLine   = Color(0xFF2A3630)
    val Ink         = Color(0xFFEEF3F0)
    val Soft        = Color(0xFFBDC9C3)
    val Muted       = Color(0xFF8FA098)
    val Faint       = Color(0xFF5D6B64)
    val Yellow      = Color(0xFFF7C948)
    val YellowDim   = Color(0xFFA98A2F)
    /**
     * Alpha 0x22 is 34/255, about 13% opacity, so the yellow shows as a tint over the background.
     */
    val YellowTint  = Color(0x22F7C948)
    val OnYellow    = Color(0xFF1A1206)
    val Green       = Color(0xFF3DD68C)
    val Red         = Color(0xFFE5684D)
    val Blue        = Color(0xFF6BA8F5)

    // Monospace font family.
    val Mono: GenericFontFamily = FontFamily.Monospace
}
