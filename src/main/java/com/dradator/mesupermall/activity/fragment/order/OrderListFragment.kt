/*
 * Shows the member's orders in a RecyclerView, with OrderListPresenter fetching them and calling
 * back through the OrderListView methods. onActivityCreated builds the presenter and requests
 * orders for the saved "idmember" preference. The result arrives on the main thread as showList or
 * showErrorSnackbar, wrapped by showLoading and hideLoading. Row taps come back through
 * OrderListItemListener and open DetailOrderActivity or a BottomKonfirmTerimaFragment sheet.
 * onDestroyView disposes the pending request.
 */
package com.dradator.mesupermall.activity.fragment.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailorder.DetailOrderActivity
import com.dradator.mesupermall.activity.fragment.order.konfirmasiterima.BottomKonfirmTerimaFragment
import com.dradator.mesupermall.item.OrderListItem
import com.dradator.mesupermall.item.OrderListItemListener
import com.dradator.mesupermall.model.OrderListRes
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.fragment_order.view.*

class OrderListFragment : Fragment(), OrderListView, OrderListItemListener {
    // One adapter is kept for the fragment's life, and showList clears it before refilling, so a
    // reload does not duplicate rows.
    private var groupAdapter = GroupAdapter<ViewHolder>()
    private lateinit var presenter: OrderListPresenter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is created here, before the first request; because it is lateinit, the
        // reload button and onDestroyView rely on this having run.
        presenter = OrderListPresenter(this)
        // Falls back to an empty string when no member id is stored, and that empty value is still
        // sent with the request.
        val member = Prefs.getString("idmember", "")
        presenter.getOrderList(member)

    }

    override fun showList(list: List<OrderListRes.Order>?) {
        // A null list and an empty list both count as size 0, so both show the empty-data message.
        if ((list?.size ?: 0) > 0) {
            tvInfoHide()
            groupAdapter.clear()
            requireView().recycler_view.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = groupAdapter
            }
            list?.forEach {
                groupAdapter.add(
                    OrderListItem(
                        it,
                        this
                    )
                )

            }
            groupAdapter.notifyDataSetChanged()
        } else {
            requireView().tv_not_found.text = getString(R.string.data_order_kosong)
            tvInfoShow()
        }

    }

    override fun onOrderItemClicked(hasil: OrderListRes.Order?) {

        requireActivity().startActivity(Intent(requireActivity(), DetailOrderActivity::class.java).apply {
            // A null order puts a null "idOrder" extra into the intent.
            putExtra("idOrder", hasil?.idorder)
        })
    }

    override fun onKonfirmasiTerimaClicked(hasil: OrderListRes.Order?) {
        // This needs an attached activity; with none, the !! throws.
        BottomKonfirmTerimaFragment.newInstance(hasil).show(
            activity?.supportFragmentManager!!,
            "BottomSheetFragment"
        )

    }


    override fun tvInfoShow() {
        requireView().tv_not_found.visible()
    }

    override fun tvInfoHide() {
        requireView().tv_not_found.invisible()
    }

    override fun showSnackbar(message: String?) {
        message?.let { requireView().root_layout.snackbar(it) }
    }

    override fun showErrorSnackbar(message: String?) {
        // With a null message nothing is shown, not even the reload button.
        message?.let {
            requireView().btn_reload.visible()
            requireView().tv_not_found.text = getString(R.string.koneksi_bermasalah)
            tvInfoShow()
            // Each error replaces the listener, so one click sends one new request for the current
            // member id after hiding the message and the button.
            requireView().btn_reload.setOnClickListener {
                tvInfoHide()
                requireView().btn_reload.invisible()
                val member = Prefs.getString("idmember", "")
                presenter.getOrderList(member)
            }
            requireView().root_layout.snackbar(it)

        }

    }

    override fun showLoading() {
        requireView().progress_bar.visible()
    }

    override fun hideLoading() {
        requireView().progress_bar.invisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops the latest request from delivering results after the fragment's view is
        // destroyed.
        presenter.pauseDispose()
    }
}
