// Stand-in for Anko's org.jetbrains.anko API, written for this app: only the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

/** LinearLayout used as the receiver of verticalLayout/linearLayout blocks; adds [lparams]. */
@Suppress("ClassName")
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    /**
     * Gives this child LinearLayout.LayoutParams of [width] x [height] (wrap_content by default),
     * configured by [init]; returns the child itself.
     */
    inline fun <T : View> T.lparams(
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        this.layoutParams = params
        return this
    }
}

/** A vertical LinearLayout. */
inline fun ViewManager.verticalLayout(theme: Int = 0, init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, theme, init)

/** A LinearLayout (horizontal unless [init] sets the orientation). */
inline fun ViewManager.linearLayout(theme: Int = 0, init: (@AnkoViewDslMarker _LinearLayout).() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it) }, theme, init)

inline fun ViewManager.textView(theme: Int = 0, init: (@AnkoViewDslMarker TextView).() -> Unit): TextView =
    ankoView({ TextView(it) }, theme, init)

/** A TextView showing [text], then configured by [init]. */
inline fun ViewManager.textView(text: CharSequence?, theme: Int = 0, init: (@AnkoViewDslMarker TextView).() -> Unit): TextView =
    ankoView({ TextView(it).apply { this.text = text } }, theme, init)

inline fun ViewManager.editText(theme: Int = 0, init: (@AnkoViewDslMarker EditText).() -> Unit): EditText =
    ankoView({ EditText(it) }, theme, init)

inline fun ViewManager.button(theme: Int = 0, init: (@AnkoViewDslMarker Button).() -> Unit): Button =
    ankoView({ Button(it) }, theme, init)
