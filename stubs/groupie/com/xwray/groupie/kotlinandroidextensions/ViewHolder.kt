// Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions API, written for this app: only the members the app calls.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import kotlinx.android.extensions.LayoutContainer

/** A holder whose row view is the container that synthetic view lookups search. */
open class ViewHolder(override val containerView: View) :
    com.xwray.groupie.ViewHolder(containerView), LayoutContainer
