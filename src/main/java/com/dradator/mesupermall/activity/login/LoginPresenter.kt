/*
 * Validates login and registration input and calls the remote API on an io thread. Results come
 * back on the main thread and are handed to the LoginView. A successful login stores the member's
 * profile fields and an isLogin flag in shared preferences, and cekLogin reads that flag on later
 * launches to skip the form. Both requests keep their subscription in one disposable field, so
 * pauseDispose cancels whichever request was started last.
 */
package com.dradator.mesupermall.activity.login

import android.content.Context
import android.text.Editable
import android.widget.EditText
import com.dradator.mesupermall.R
import com.dradator.mesupermall.api.MeApiService
import com.pixplicity.easyprefs.library.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter(
        private val view: LoginView,
        private val context: Context
) {

    private var disposable: Disposable? = null

    /**
     * The service is created on first use, so it is not built until a login or registration
     * request is made.
     */
    private val meApiService by lazy { MeApiService.create() }

    fun cekLogin() {
        // Defaults to false when the key has never been written, and prosesLogin rewrites it on
        // every server reply.
        if (Prefs.getBoolean("isLogin", false)) view.redirectMain()
    }

    fun prosesLogin(user: Editable, pass: Editable) {
        // Empty means zero characters, so a username of only spaces passes here, unlike the
        // isNotBlank checks in registerMember.
        if (user.isNotEmpty() && pass.isNotEmpty()) {
            view.showDialogProgress("Login proses...")
            // The callbacks touch views, so the result is observed on the main thread.
            disposable = meApiService.loginProses(username = user.toString(), password = pass.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ res ->
                        if (res.sukses == 1) {
                            // Only the first entry of datalogin is stored, and if datalogin is
                            // null each key is given null.
                            Prefs.putString("nama", res.datalogin?.get(0)?.nama)
                            Prefs.putString("user", res.datalogin?.get(0)?.user)
                            Prefs.putString("idmember", res.datalogin?.get(0)?.idmember)
                            Prefs.putString("phone", res.datalogin?.get(0)?.phone)
                            Prefs.putString("email", res.datalogin?.get(0)?.email)
                            Prefs.putString("address", res.datalogin?.get(0)?.address)
                            Prefs.putString("level", res.datalogin?.get(0)?.level)
                            // Written after the profile fields, so cekLogin skips the form only
                            // once they are saved.
                            Prefs.putBoolean("isLogin", true)
                            view.redirectMain()
                        } else {
                            // A reply whose sukses is anything other than 1, for example 0, clears
                            // the flag and shows the server's pesan text.
                            Prefs.putBoolean("isLogin", false)
                            view.showSnackbar(res.pesan)
                        }
                        // Reached after redirectMain as well, so the progress dialog is dismissed
                        // on either outcome.
                        view.hideDialogProgress()
                    }, { err ->
                        view.showSnackbar(err.message)
                        view.hideDialogProgress()
                    })
        } else {
            view.showSnackbar("Username dan password tidak boleh kosong!")
        }
    }

    fun registerMember(
            nama: EditText,
            username: EditText,
            password: EditText,
            password2: EditText,
            email: EditText,
            notelp: EditText,
            dialog: RegisterDialog
    ) {
        // isNotBlank rejects fields of only whitespace, so all six must contain text before the
        // passwords are compared.
        if (nama.text.isNotBlank() && username.text.isNotBlank() && password.text.isNotBlank() && password2.text.isNotBlank()
                && email.text.isNotBlank() && notelp.text.isNotBlank()) {
            // A mismatch skips the request and only shows a message.
            if (password.text.toString() == password2.text.toString()) {
                view.showDialogProgress("Registrasi proses...")
                // For example, "+628123" loses "+62" and becomes "8123", while "08123" passes the
                // first two removals and loses "0".
                disposable = meApiService.registrasi(
                        nama = nama.text.toString(),
                        // phone number is sent without its "+62", "62" or "0" prefix
                        no_hp = notelp.text.toString().removePrefix("+62").removePrefix("62").removePrefix("0"),
                        email = email.text.toString(),
                        username = username.text.toString(),
                        password = password.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ res ->
                            if (res.sukses == 1) {
                                // The dialog stays open on failure so the user can correct the
                                // form.
                                dialog.dialog.dismiss()
                            }
                            // Shown on both outcomes, with pesan followed by the sukses_login
                            // string resource.
                            view.showSnackbar(res.pesan + context.getString(R.string.sukses_login))
                            view.hideDialogProgress()
                        }, { err ->
                            view.showSnackbar(err.message)
                            view.hideDialogProgress()
                        })
            } else {
                view.showSnackbar("Password tidak sama!")
            }
        } else {
            view.showSnackbar("Form tidak boleh ada yang kosong!")
        }
    }

    /**
     * Only the most recent request can be cancelled, since each call overwrites disposable.
     */
    fun pauseDispose() {
        disposable?.dispose()
    }

}
