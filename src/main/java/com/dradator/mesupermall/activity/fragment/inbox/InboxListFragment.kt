/*
 * Shows the logged-in member's inbox as a list and acts as the view that InboxListPresenter
 * reports back to. Once the activity is created, the fragment builds the presenter and asks it for
 * the chat list of the member id stored in Prefs. The presenter then calls showLoading, then
 * either showList or showErrorSnackbar, and finally hideLoading. Each row reports taps back here,
 * and a tap opens ChatDetailActivity for that message. After an error, a reload button repeats the
 * same request.
 */
package com.dradator.mesupermall.activity.fragment.inbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailchat.ChatDetailActivity
import com.dradator.mesupermall.item.ChatItemListener
import com.dradator.mesupermall.item.InboxListItem
import com.dradator.mesupermall.model.InboxListRes
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

class InboxListFragment : Fragment(), InboxListView, ChatItemListener {

    private lateinit var presenter: InboxListPresenter
    private val groupAdapter = GroupAdapter<ViewHolder>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is built here, after onCreateView, because every view callback looks up
        // widgets through requireView().
        presenter = InboxListPresenter(this)
        // If no member id has been stored, the empty default is sent as is.
        val idmember = Prefs.getString("idmember","")
        presenter.getChatList(idmember)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inbox, container, false)
    }

    override fun showList(list: List<InboxListRes.Inbox>?) {
        // The elvis operator binds tighter than the comparison, so this reads as (size or 0) > 0.
        // A null list becomes 0, as does an empty one, and both show the empty-inbox message.
        if (list?.size ?: 0 > 0) {
            tvInfoHide()
            // Clearing first means a reload replaces the rows rather than adding a second copy
            // after the old ones.
            groupAdapter.clear()
            val recycler_view: RecyclerView =
                requireView().findViewById(R.id.recycler_view)
            recycler_view.layoutManager = LinearLayoutManager(recycler_view.context)
            recycler_view.adapter = groupAdapter

            // Each row gets this fragment as its listener, so taps come back to onChatItemClicked.
            list?.forEach { inbox ->
                groupAdapter.add(InboxListItem(inbox, this))
            }

            groupAdapter.notifyDataSetChanged()

        } else {
            val tv_not_found: TextView = requireView().findViewById(R.id.tv_not_found)
            tv_not_found.text = getString(R.string.pesan_kosong)
            tvInfoShow()
        }
    }

    override fun onChatItemClicked(hasil: InboxListRes.Inbox?) {
        val intent = Intent(requireActivity(), ChatDetailActivity::class.java)
        // If the tapped row has no inbox, the extra is stored as null.
        intent.putExtra("idPesan", hasil?.id)
        requireActivity().startActivity(intent)
    }

    override fun tvInfoShow() {
        val tv_not_found: TextView = requireView().findViewById(R.id.tv_not_found)
        tv_not_found.visible()
    }

    override fun tvInfoHide() {
        val tv_not_found: TextView = requireView().findViewById(R.id.tv_not_found)
        tv_not_found.invisible()
    }

    override fun showSnackbar(message: String?) {
        if (message != null) {
            val root_layout: RelativeLayout = requireView().findViewById(R.id.root_layout)
            root_layout.snackbar(message)
        }
    }

    override fun showErrorSnackbar(message: String?) {
        // A null error message skips everything here, including the reload button.
        if (message != null) {
            requireView().findViewById<Button>(R.id.btn_reload).visible()

            val tv_not_found: TextView = requireView().findViewById(R.id.tv_not_found)
            tv_not_found.text = getString(R.string.koneksi_bermasalah)
            tvInfoShow()

            // Setting the listener on each error replaces the previous one, so a tap sends only
            // one request.
            requireView().findViewById<Button>(R.id.btn_reload).setOnClickListener {
                tvInfoHide()
                requireView().findViewById<Button>(R.id.btn_reload).invisible()
                // The member id is read again from Prefs rather than kept from the first load.
                val idmember = Prefs.getString("idmember","")
                presenter.getChatList(idmember)
            }

            val root_layout: RelativeLayout = requireView().findViewById(R.id.root_layout)
            root_layout.snackbar(message)
        }
    }

    override fun showLoading() {
        val progress_bar: ProgressBar = requireView().findViewById(R.id.progress_bar)
        progress_bar.visible()
    }

    override fun hideLoading() {
        val progress_bar: ProgressBar = requireView().findViewById(R.id.progress_bar)
        progress_bar.invisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a pending request from calling back into this fragment once its view,
        // whose creation started the request, is gone.
        presenter.pauseDispose()
    }
}
