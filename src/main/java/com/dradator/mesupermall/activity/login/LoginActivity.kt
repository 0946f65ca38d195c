/*
 * Hosts the login screen, which asks the presenter on creation whether a session is already
 * stored. It then forwards login and registration input to the presenter and implements the view
 * callbacks the presenter calls with results.
 */
package com.dradator.mesupermall.activity.login

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.util.snackbar
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.startActivity

class LoginActivity : AppCompatActivity(), LoginView {

    private lateinit var presenter: LoginPresenter
    /**
     * Assigned only in showDialogProgress when its message is non-null, and dismissed by
     * hideDialogProgress.
     */
    lateinit var dialog: ProgressDialog
    private lateinit var registerDialog: RegisterDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The activity serves as both the view and the Context the presenter uses to read string
        // resources.
        presenter = LoginPresenter(this, this)
        // Runs before the listeners are set. If a login flag is already stored, redirectMain
        // starts MainActivity and finishes this one.
        presenter.cekLogin()

        btn_login.setOnClickListener {
            // Passes the live Editable objects, and the presenter checks them for emptiness before
            // converting them to strings.
            presenter.prosesLogin(et_username.editableText, et_password.editableText)
        }

        btn_register.setOnClickListener {
            // A new RegisterDialog is built on each tap, so its buttons are wired again every
            // time.
            registerDialog = RegisterDialog(AnkoContext.create(this, login_form, false))
            registerDialog.okButton.setOnClickListener {
                // The dialog itself is passed so the presenter can dismiss it only after a
                // successful registration.
                presenter.registerMember(
                        registerDialog.namaLengkapText,
                        registerDialog.usernameText,
                        registerDialog.passwordText,
                        registerDialog.passwordConfirmText,
                        registerDialog.emailText,
                        registerDialog.noTelpText,
                        registerDialog
                )
            }
            registerDialog.cancelButton.setOnClickListener {
                registerDialog.dialog.dismiss()
            }
        }
    }

    override fun showSnackbar(message: String?) {
        // A null message, such as an error without one, shows nothing.
        message?.let { snackbar(login_form, it) }
    }

    override fun redirectMain() {
        startActivity<MainActivity>()
        // Finishing removes the login screen from the back stack.
        finish()
    }

    override fun showDialogProgress(message: String?) {
        // The dialog text is fixed, and the passed message only decides whether a dialog is shown.
        message?.let { dialog = indeterminateProgressDialog("Proses login…", "Login..") }
    }

    override fun hideDialogProgress() {
        dialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending request keeps its callbacks from reaching this activity after it
        // is gone.
        presenter.pauseDispose()
    }

}
