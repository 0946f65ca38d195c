// Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions API, written for this app: only the members the app calls.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

/** An item bound to a kotlinandroidextensions [ViewHolder], which it creates for its rows. */
abstract class Item : com.xwray.groupie.Item<ViewHolder>() {

    override fun createViewHolder(itemView: View): ViewHolder = ViewHolder(itemView)
}
