/*
 * Callbacks the login presenter uses to drive the screen.
 */
package com.dradator.mesupermall.activity.login

interface LoginView {

    fun showSnackbar(message: String?)

    fun redirectMain()

    fun showDialogProgress(message: String?)
    fun hideDialogProgress()

}
