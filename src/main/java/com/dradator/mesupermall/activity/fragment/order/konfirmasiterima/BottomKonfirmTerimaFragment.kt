/*
 * Shows a bottom sheet where the user types a note for an order and sends it through
 * BottomKonfirmTerimaPresenter, acting as that presenter's view. newInstance packs the order into
 * the arguments bundle, and onCreate reads it back and builds the presenter. The save button
 * checks the note and passes the order id and note to the presenter. The presenter then calls back
 * showLoading, hideLoading, showSnackbar or toOrderActivity.
 */
package com.dradator.mesupermall.activity.fragment.order.konfirmasiterima

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.model.OrderListRes
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.visible

private const val ARG_ORDER = "ORDER"

class BottomKonfirmTerimaFragment : BottomSheetDialogFragment(),
    BottomKonfirmTerimaView {
    private var order: OrderListRes.Order? = null

    private lateinit var presenter: BottomKonfirmTerimaPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When no arguments bundle is set, order stays null.
            order = it.getSerializable(ARG_ORDER) as OrderListRes.Order
        }
        presenter = BottomKonfirmTerimaPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates through a wrapper themed with AppTheme, so the Material widgets in the layout
        // resolve their attributes from that theme rather than the sheet dialog's own theme.
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, R.style.AppTheme)
        val localInflater: LayoutInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_bottom_konfirm_terima, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar starts hidden and is shown only while a request is running.
        hideLoading()
        requireView().findViewById<MaterialButton>(R.id.btn_simpan).setOnClickListener {
            val et = requireView().findViewById<TextInputEditText>(R.id.et_catatan).text

            // An empty or whitespace-only note shows a toast and sends nothing.
            if(et.isNullOrBlank()){
                showSnackbar("Form tidak boleh kosong!")
            }else{
                presenter.getKonfirmasiTerima(order?.idorder.toString(), requireView().findViewById<TextInputEditText>(R.id.et_catatan).text.toString())
            }
        }
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visible()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).invisible()
    }

    override fun toOrderActivity() {
        val intent = Intent(activity, MainActivity::class.java)
        // Passes 1 under the key selectedHome for MainActivity to read.
        intent.putExtra("selectedHome", 1)
        // CLEAR_TASK together with NEW_TASK empties the current task, so MainActivity starts as
        // its only activity and Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
        activity?.finish()
    }

    override fun showSnackbar(message: String?) {
        // A null message, such as a missing server text or an exception without a message, is
        // dropped without a toast.
        message?.let {
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dismissed sheet stops its pending request, so no callback reaches it.
        presenter.pauseDispose()
    }

    companion object {
        /**
         * Stores the order, which may be null, as a Serializable under ARG_ORDER, where onCreate
         * reads it back.
         */
        @JvmStatic
        fun newInstance(order: OrderListRes.Order?) =
            BottomKonfirmTerimaFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ORDER, order)
                }
            }
    }
}
