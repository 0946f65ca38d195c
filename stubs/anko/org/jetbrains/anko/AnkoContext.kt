// Stand-in for Anko's org.jetbrains.anko API, written for this app: only the members the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * Marks the receivers of the view DSL blocks, so a block cannot implicitly reach the receiver
 * of an enclosing view block.
 */
@DslMarker
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AnkoViewDslMarker

/**
 * Top-level holder of a DSL-built view: a ViewManager that takes exactly one view. [ctx] is the
 * context the views are created in; [owner] is only carried along for the caller.
 */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T

    /** The one view added at the top level; throws if none was added yet. */
    val view: View

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException("AnkoContext holds a single top-level view")
    }

    override fun removeView(view: View?) {
        throw UnsupportedOperationException("AnkoContext holds a single top-level view")
    }

    companion object {
        /**
         * A context whose top-level view is kept in [AnkoContext.view]. With [setContentView], the
         * view also becomes the content view of [owner] (or of [ctx]) when that is an Activity.
         */
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) {
            throw IllegalStateException("AnkoContext can hold only one view; it already has one")
        }
        myView = view
        if (params != null) view.layoutParams = params
        if (setContentView) {
            val activity = (owner as? Activity) ?: (ctx as? Activity)
                ?: throw IllegalStateException("setContentView needs an Activity as owner or context")
            activity.setContentView(view)
        }
    }
}
