/*
 * Shows one inbox thread and lets the logged-in member reply, acting as the view that
 * ChatDetailPresenter drives. The thread id comes from the launching intent and survives state
 * saves, while the member id and name are read from Prefs on each use. Loading, sending and
 * reloading all go through the presenter, which reports back through showList, postMessage,
 * retryMessage, the snackbar methods and the loading methods. A successful reply clears the input
 * and refetches the whole thread rather than adding the new message locally.
 */
package com.dradator.mesupermall.activity.detailchat

import android.content.Context
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.dradator.mesupermall.R
import com.dradator.mesupermall.item.InboxDetailItem
import com.dradator.mesupermall.model.Chat
import com.dradator.mesupermall.model.InboxDetailRes
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_chat_detail.*

import org.jetbrains.anko.alert

class ChatDetailActivity : AppCompatActivity(), ChatDetailView {

    private lateinit var presenter: ChatDetailPresenter
    private val groupAdapter = GroupAdapter<ViewHolder>()
    private lateinit var idPesan: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws at startup if the activity is launched without an idPesan extra, and every
        // presenter call below needs this id.
        idPesan = intent.getStringExtra("idPesan")!!

        setContentView(R.layout.activity_chat_detail)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Detail Inbox"

        presenter = ChatDetailPresenter(this)

        val idMember:String = Prefs.getString("idmember","")
        presenter.getChatDetail(idMember,idPesan)

        btn_send.setOnClickListener {

            // Blank or whitespace-only input sends nothing, and no feedback is given.
            if (!et_message.text.isBlank()) {
                val idMember:String = Prefs.getString("idmember","")
                val nama:String = Prefs.getString("nama","")
                val pesan = et_message.text.toString()
                presenter.balasPesan(Chat(idPesan, idMember,nama,pesan))
            }

        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Rebuilds the list from scratch on each load, so a refetch after a reply replaces the items
     * instead of appending duplicates.
     */
    override fun showList(data: List<InboxDetailRes.Dtlinbox?>?) {
        groupAdapter.clear()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = groupAdapter
        data?.forEach {
            groupAdapter.add(InboxDetailItem(it, this))
        }
        groupAdapter.notifyDataSetChanged()
        // A null or empty thread shows the not-found info instead.
        if (data.isNullOrEmpty()) return tvInfoShow()
        tvInfoHide()
        // Scrolls to the newest item, which is the last one; with 3 messages it targets position
        // 2.
        recycler_view.smoothScrollToPosition(data.size-1)
    }

    override fun tvInfoShow() {
        visible(tv_not_found)
    }

    override fun tvInfoHide() {
        invisible(tv_not_found)
    }

    /**
     * A null message does nothing; otherwise a reload button appears that hides itself and
     * refetches with the member id stored at click time.
     */
    override fun showErrorSnackbar(message: String?) {
        if (message != null) {
            visible(btn_reload)
            btn_reload.setOnClickListener {
               invisible(btn_reload)
                val idMember:String = Prefs.getString("idmember","")
                presenter.getChatDetail(idMember,idPesan)
            }
            snackbar(root_layout, message)
        }
    }

    override fun showSnackbar(message: String?) {
        if (message != null) {
            snackbar(root_layout, message)
        }
    }

    override fun postMessage(chat: Chat) {
        et_message.setText("")
        val idMember: String = Prefs.getString("idmember", "")
        presenter.getChatDetail(idMember,idPesan)
    }

    /**
     * The retry resends whatever is in et_message at that moment, not the passed chat, so any
     * edits made since the failure are what gets sent.
     */
    override fun retryMessage(chat: Chat) {
        alert("Pesan Gagal Terkirim") {
            title = "Error"
            positiveButton(android.R.string.yes, {
                title = "Coba Lagi"
                val idMember:String = Prefs.getString("idmember","")
                val nama:String = Prefs.getString("nama","")
                val pesan = et_message.text.toString()
                presenter.balasPesan(Chat(idPesan, idMember,nama,pesan))
            })
            negativeButton(android.R.string.no, {
                title = "Batal"
            })
        }.show()
    }

    override fun showLoading() {
        visible(progress_bar)
    }

    override fun hideLoading() {
        invisible(progress_bar)
    }

    /**
     * Wrapping the context applies the Calligraphy default font configured at application start to
     * this activity's views.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown of the presenter's work is tied to the activity's destruction.
        presenter.pauseDispose()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("idPesan",idPesan)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            // This runs after onCreate, so the initial fetch has already used the intent's id; the
            // restored value only affects later reloads and replies.
            idPesan = savedInstanceState.getString("idPesan")!!
        }
    }

}
