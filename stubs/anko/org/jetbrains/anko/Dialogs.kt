// Stand-in for Anko's org.jetbrains.anko API, written for this app: only the members the app calls.
@file:Suppress("DEPRECATION")
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewManager

/**
 * Collects title, message, buttons and custom content, then builds a real
 * android.app.AlertDialog from them.
 */
class AlertBuilder(val ctx: Context) {
    var title: CharSequence? = null
    var message: CharSequence? = null

    /** Content view of the dialog; set by [customView]. */
    var customView: View? = null

    private var positiveText: Int = 0
    private var positiveHandler: ((DialogInterface) -> Unit)? = null
    private var negativeText: Int = 0
    private var negativeHandler: ((DialogInterface) -> Unit)? = null

    /** Positive button labelled by string resource [buttonTextResource]; the dialog closes after [onClicked]. */
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        positiveText = buttonTextResource
        positiveHandler = onClicked
    }

    /** Negative button labelled by string resource [buttonTextResource]; the dialog closes after [onClicked]. */
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        negativeText = buttonTextResource
        negativeHandler = onClicked
    }

    fun build(): AlertDialog {
        val builder = AlertDialog.Builder(ctx)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        customView?.let { builder.setView(it) }
        positiveHandler?.let { handler ->
            builder.setPositiveButton(positiveText) { dialog, _ -> handler(dialog) }
        }
        negativeHandler?.let { handler ->
            builder.setNegativeButton(negativeText) { dialog, _ -> handler(dialog) }
        }
        return builder.create()
    }

    /** Builds the dialog, shows it and returns it. */
    fun show(): AlertDialog = build().apply { show() }
}

/** Builds the dialog's content view with the view DSL; the receiver takes one top-level view. */
inline fun AlertBuilder.customView(dsl: ViewManager.() -> Unit) {
    val holder = AnkoContext.create(ctx, ctx, false)
    holder.dsl()
    customView = holder.view
}

/** An alert with [message] and optional [title], further configured by [init]. Not shown yet. */
fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
    AlertBuilder(this).apply {
        this.message = message
        if (title != null) this.title = title
        if (init != null) init()
    }

/** An alert in this AnkoContext's context, configured by [init]. Not shown yet. */
fun AnkoContext<*>.alert(init: AlertBuilder.() -> Unit): AlertBuilder =
    AlertBuilder(ctx).apply(init)

/** Shows and returns a spinner progress dialog with [message] and [title]. */
@Suppress("DEPRECATION")
fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null): ProgressDialog =
    ProgressDialog(this).apply {
        isIndeterminate = true
        setProgressStyle(ProgressDialog.STYLE_SPINNER)
        if (message != null) setMessage(message)
        if (title != null) setTitle(title)
        show()
    }
