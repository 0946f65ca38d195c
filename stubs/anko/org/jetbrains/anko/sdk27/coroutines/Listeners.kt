// Stand-in for Anko's org.jetbrains.anko.sdk27.coroutines API, written for this app: only the members the app calls.
// kotlinx-coroutines is not available, so the handler is a plain (non-suspending) lambda.
package org.jetbrains.anko.sdk27.coroutines

import android.widget.RadioGroup

/** Sets this group's OnCheckedChangeListener to call [handler] with the group and the checked id. */
fun RadioGroup.onCheckedChange(handler: (group: RadioGroup?, checkedId: Int) -> Unit) {
    setOnCheckedChangeListener { group, checkedId -> handler(group, checkedId) }
}
