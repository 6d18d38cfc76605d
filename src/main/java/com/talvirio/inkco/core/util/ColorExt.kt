package com.talvirio.inkco.core.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/** Resolves the colour that theme attribute [attr] points at. */
fun resolveColor(@AttrRes attr: Int, context: Context): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

@JvmName("resolveAttrColor")
fun @receiver:AttrRes Int.resolveColor(context: Context): Int = resolveColor(this, context)

/** CSS hex form (#RRGGBB) of an ARGB colour. */
fun colorToHex(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

@JvmName("toHexColor")
fun Int.colorToHex(): String = colorToHex(this)
