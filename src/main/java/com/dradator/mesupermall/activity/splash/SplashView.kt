/*
 * Callbacks the splash presenter uses for progress, messages and navigation.
 */
package com.dradator.mesupermall.activity.splash

interface SplashView {
    fun showProses()

    fun hideProses()

    fun showSnackbar(message: String?)

    fun toMainActivity()
}
