// Stand-in for Anko's org.jetbrains.anko API, written for this app: only the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/** [value] density-independent pixels in pixels, for this context's display. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** [value] density-independent pixels in pixels, for this view's display. */
fun View.dip(value: Int): Int = context.dip(value)

/** Setting gives all four sides the same padding; reading returns the left padding. */
var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)

/** The top padding; setting keeps the other three sides. */
var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

/** The horizontal part of the layout's gravity; setting keeps the vertical part. */
var LinearLayout.horizontalGravity: Int
    get() = gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
    set(value) = setHorizontalGravity(value)

/**
 * Setting applies the color resource as the text color. A resource id cannot be recovered from a
 * color, so reading throws.
 */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource can only be set")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
