/*
 * Builds and immediately shows an alert whose custom view holds a title, two text inputs and a
 * right-aligned row with a cancel label and a send button. The input and button fields are
 * assigned while the alert is built in init, so they are ready once the constructor returns. No
 * click handling is attached here.
 */
package com.dradator.mesupermall.activity.detailchat

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.login.textInputEditText
import com.dradator.mesupermall.activity.login.textInputLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class NewChatDialog(ui: AnkoContext<View>) {
    /**
     * Holds the handle returned by show(), which can be used to dismiss the dialog.
     */
    lateinit var dialog: DialogInterface

    init {
        dialog = ui.alert {
            customView {
                verticalLayout {
                    setPadding(dip(16), dip(16), dip(16), dip(16))
                    textView("Pesan Baru") {
                        textSize = 16f
                    }.lparams {
                        bottomMargin = dip(16)
                    }
                    textInputLayout("Subject Pesan") {
                        // Assigned inside the builder lambda, which runs during init even though
                        // the property is declared below.
                        subjectPesanText = textInputEditText {
                            textSize = 14f
                        }
                    }
                    textInputLayout("Isi Pesan") {
                        isiPesanText = textInputEditText {
                            textSize = 14f
                        }
                    }
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        topPadding = dip(16)
                        horizontalGravity = Gravity.END
                        // A plain text view styled in the primary color, not a button widget.
                        cancelButton = textView {
                            textSize = 14f
                            isAllCaps = false
                            textColorResource = R.color.colorPrimary
                            text = "Batal"
                        }.lparams {
                            rightMargin = dip(16)
                        }
                        // Theme argument 0 applies no extra theme to the MaterialButton.
                        okButton = ankoView({ MaterialButton(it) }, 0) {
                            isAllCaps = false
                            text = "Kirim"
                            textSize = 14f
                        }
                    }
                }
            }
        }.show()
    }

    lateinit var subjectPesanText: TextInputEditText
    lateinit var isiPesanText: TextInputEditText
    lateinit var okButton: MaterialButton
    lateinit var cancelButton: TextView
}
