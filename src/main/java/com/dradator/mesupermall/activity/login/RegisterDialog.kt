/*
 * Builds and immediately shows an Anko alert dialog for registering a new member, with six
 * labelled input fields and two action controls stacked vertically. All the work happens in
 * construction: the init block builds the view tree, assigns each lateinit field from inside the
 * DSL, then calls show() and keeps the returned DialogInterface. No click handlers are attached
 * here, so callers must wire okButton and cancelButton and read the fields after construction.
 */
package com.dradator.mesupermall.activity.login

import android.content.DialogInterface
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.button
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalGravity
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout

/**
 * Constructing an instance shows the dialog at once, so create it only when it should appear.
 */
class RegisterDialog(ui: AnkoContext<View>) {
    var dialog: DialogInterface
    /**
     * These lateinit fields are assigned only while init builds the layout, so reading them before
     * the constructor finishes would throw.
     */
    lateinit var namaLengkapText: EditText
    lateinit var emailText: EditText
    lateinit var noTelpText: EditText

    lateinit var usernameText: EditText
    lateinit var passwordText: EditText
    lateinit var passwordConfirmText: EditText

    lateinit var okButton: TextView
    lateinit var cancelButton: TextView

    init {
        // show() returns the DialogInterface stored in dialog, which is the handle for dismissing
        // it later.
        dialog = ui.alert {
            customView {
                verticalLayout {
                    padding = dip(16)
                    textView {
                        textSize = 16f
                        text = "Registrasi Member Baru"
                    }.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        bottomMargin = dip(16)
                    }
                    textView {
                        text = "Nama Lengkap"
                    }
                    namaLengkapText = editText {
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    textView {
                        text = "Email"
                    }
                    emailText = editText {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    textView {
                        text = "Nomor Telp"
                    }
                    noTelpText = editText {
                        // TYPE_CLASS_NUMBER brings up a numeric keyboard for the phone field.
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    textView {
                        text = "Username"
                    }
                    usernameText = editText {
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    textView {
                        text = "Password"
                    }
                    passwordText = editText {
                        // Only the display is masked here, and inputType stays at the EditText
                        // default.
                        transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    textView {
                        text = "Ulangi Password"
                    }
                    passwordConfirmText = editText {
                        transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // END gravity right-aligns the actions, and the cancel control's 16dp right
                    // margin spaces it from the button.
                    linearLayout {
                        topPadding = dip(16)
                        orientation = LinearLayout.HORIZONTAL
                        horizontalGravity = Gravity.END
                        // Cancel is a plain TextView while OK is a Button, and both fields are
                        // typed TextView, so callers can attach the same kind of click listener to
                        // either.
                        cancelButton = textView {
                            textSize = 14f
                            text = "Batal"
                        }.lparams {
                            rightMargin = dip(16)
                        }
                        okButton = button {
                            textSize = 14f
                            // Turning off isAllCaps keeps "Daftar" in its given case instead of
                            // the Button default of uppercase.
                            isAllCaps = false
                            text = "Daftar"
                        }
                    }
                }
            }
        }.show()
    }
}
