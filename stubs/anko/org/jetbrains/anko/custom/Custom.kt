// Stand-in for Anko's org.jetbrains.anko.custom API, written for this app: only the members the app calls.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoViewDslMarker

/**
 * Creates a view with [factory] in this manager's context (wrapped in [theme] when it is not 0),
 * runs [init] on it, adds it to this manager and returns it.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: (@AnkoViewDslMarker T).() -> Unit): T {
    val ctx = AnkoViewSupport.themed(AnkoViewSupport.contextOf(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoViewSupport.addView(this, view)
    return view
}

/** Helpers for [ankoView]; public only because the inline function calls them. */
object AnkoViewSupport {
    fun contextOf(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    fun themed(ctx: Context, theme: Int): Context =
        if (theme != 0) ContextThemeWrapper(ctx, theme) else ctx

    fun addView(manager: ViewManager, view: View) {
        when (manager) {
            // Keeps params the init block set; otherwise the group's default params are used.
            is ViewGroup -> if (view.layoutParams != null) manager.addView(view, view.layoutParams) else manager.addView(view)
            else -> manager.addView(view, view.layoutParams)
        }
    }
}
