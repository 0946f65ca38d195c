/*
 * Shows a bottom sheet where the user confirms payment for one order by entering source bank,
 * amount, date and time. The order is serialized into the fragment arguments by newInstance and
 * read back in onCreate, which also builds the presenter. onViewCreated then prefills the fields
 * and wires the buttons. Both picker dialogs read from and write to one shared Calendar and put
 * their formatted result into the text fields. Saving hands the field texts to the presenter,
 * which calls back through the view methods to toggle the progress bar, show a toast or restart
 * the main screen, and onDestroy disposes the pending request.
 */
package com.dradator.mesupermall.activity.detailorder.konfirmasibayar

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.model.OrderDetailRes
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.visible

import kotlinx.android.synthetic.main.fragment_bottom_konfirm_bayar.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Bundle key under which newInstance stores the order and onCreate reads it back.
 */
private const val ARG_ORDER = "ORDER"

class BottomKonfirmBayarFragment : BottomSheetDialogFragment(), BottomKonfirmBayarView {

    private lateinit var presenter: BottomKonfirmBayarPresenter
    private var order: OrderDetailRes.Dtlorder? = null

    companion object {
        @JvmStatic
        fun newInstance(order: OrderDetailRes.Dtlorder?) =
            BottomKonfirmBayarFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ORDER, order)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            order = it.getSerializable(ARG_ORDER) as OrderDetailRes.Dtlorder
        }

        presenter = BottomKonfirmBayarPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through the host activity wrapped in AppTheme, so the layout resolves its style
        // attributes from that theme.
        val contextThemeWrapper =
            ContextThemeWrapper(activity, R.style.AppTheme)
        // clone the inflater using the ContextThemeWrapper
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(R.layout.fragment_bottom_konfirm_bayar, container, false )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The progress bar starts hidden and is shown only once a save request begins.
        hideLoading()

        // Fields start at the current date and time until a picker overwrites them.
        et_jam.setJam()
        et_tgl.setDate()
        et_nominal.setText(order?.totalbayar)

        btn_jam.setOnClickListener {
            TimePickerDialog(
                context,
                timeSetListener,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                true
            ).show()
        }

        btn_tgl.setOnClickListener {
            DatePickerDialog(
                context!!,
                dateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        btn_simpan.setOnClickListener {
            println("btn${et_bank_asal.text}${et_nominal.text}")

            // Blocks saving only when both bank and amount are blank; filling either one lets the
            // request through.
            if (et_bank_asal.text.isNullOrBlank() && et_nominal.text.isNullOrBlank()) {
                showSnackbar("Form tidak boleh kosong!")
                return@setOnClickListener
            }

            presenter.getKonfirmasiBayar(
                order,
                "${et_bank_asal.text}",
                "${et_nominal.text}",
                "${et_tgl.text} ${et_jam.text}"
            )
        }

    }

    /**
     * Shared by both pickers: each dialog opens at cal's current values and writes the chosen
     * fields back, so reopening a picker shows the last choice.
     */
    var cal = Calendar.getInstance()

    val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            cal.apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, day)
            }

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat, Locale.US)

            et_tgl.text = sdf.format(cal.time)
        }

    val timeSetListener =
        TimePickerDialog.OnTimeSetListener { _, hour, min ->
            cal.apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, min)
            }

            // Zero-pads both parts, so hour 9 and minute 5 become 09:05.
            et_jam.text = String.format("%02d:%02d", hour, min)
        }

    /**
     * Formats today's date as yyyy-MM-dd with the US locale, so the text uses ASCII digits
     * whatever the device locale.
     */
    fun TextView.setDate() {
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        text = df.format(c)
    }

    @SuppressLint("SetTextI18n")
    fun TextView.setJam() {
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        text = String.format("%02d:%02d", hour, minute)
    }

    override fun showLoading() {
        progress_bar.visible()
    }

    override fun hideLoading() {
        progress_bar.invisible()
    }

    override fun toOrderActivity() {
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("selectedHome", 1)
            // Clearing the task and starting a new one removes the back stack, so pressing back in
            // MainActivity does not return to this order.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity?.run {
            startActivity(intent)
            finish()
        }
    }

    /**
     * Uses a short toast; a null message shows nothing.
     */
    override fun showSnackbar(message: String?) {
        message?.let {
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dismissed sheet stops its pending request, so no callback reaches it.
        presenter.pauseDispose()
    }

}
