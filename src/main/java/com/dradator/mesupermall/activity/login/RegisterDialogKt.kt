@file:JvmName("RegisterDialogKt")

package com.dradator.mesupermall.activity.login

import android.view.ViewManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.custom.ankoView

private const val ACTIVITY_PADDING = 16

/**
 * Makes TextInputLayout usable inside Anko DSL blocks, with the given hint. A theme of 0 keeps
 * the parent context's theme.
 */
inline fun ViewManager.textInputLayout(hint: CharSequence? = null, theme: Int = 0, init: (@AnkoViewDslMarker TextInputLayout).() -> Unit): TextInputLayout {
    return ankoView({ TextInputLayout(it).apply { this.hint = hint } }, theme, init)
}

/**
 * Pairs with textInputLayout so a TextInputEditText can be nested inside it in the DSL.
 */
inline fun ViewManager.textInputEditText(theme: Int = 0, init: (@AnkoViewDslMarker TextInputEditText).() -> Unit): TextInputEditText {
    return ankoView({ TextInputEditText(it) }, theme, init)
}
