/*
 * Shows the favorite products stored in Realm as a list and lets the user remove one or add one to
 * the cart. onCreate builds a FavoritePresenter with this activity as its FavoriteView and asks it
 * for the data. The presenter calls back into showList, the loading toggles and the snackbars.
 * Clicks on each FavoriteItem arrive through ProdukFavItemClickListener and are forwarded to the
 * presenter. onDestroy tells the presenter to release its subscription and Realm instance.
 */
package com.dradator.mesupermall.activity.favorite

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradator.mesupermall.R
import com.dradator.mesupermall.base.BaseActivity
import com.dradator.mesupermall.item.FavoriteItem
import com.dradator.mesupermall.item.ProdukFavItemClickListener
import com.dradator.mesupermall.realm.ProdukRealm
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import io.realm.RealmResults
import kotlinx.android.synthetic.main.activity_favorite.*

class FavoriteActivity : BaseActivity(), FavoriteView, ProdukFavItemClickListener {

    // Assigned in onCreate, so any click or reload before that would throw
    // UninitializedPropertyAccessException.
    private lateinit var presenter: FavoritePresenter
    // A single adapter is reused by every showList call; it is emptied and refilled each time.
    private val groupAdapter: GroupAdapter<ViewHolder> = GroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Produk Favorite"

        presenter = FavoritePresenter(this)
        presenter.getDataFavorite()

    }

    /**
     * Membuat Warning Text tampil pada layar HP
     */
    override fun tvInfoShow() {
        tv_not_found.visible()
    }

    /**
     * Membuat Warning Text hilang dari layar HP
     */
    override fun tvInfoHide() {
        tv_not_found.invisible()
    }

    /**
     * Membuat sebuah recyclerView
     * untuk menampilkan produk favorite
     */
    override fun showList(data: RealmResults<ProdukRealm>) {
        // Clearing first matters when the last favorite is removed: data.size is then 0, so no
        // rows are left behind and only the warning text shows.
        groupAdapter.clear()
        if (data.size == 0) {
            tvInfoShow()
        } else {
            tvInfoHide()
            // The layout manager and adapter are set again on every non-empty load.
            recycler_view.layoutManager = LinearLayoutManager(this)
            recycler_view.adapter = groupAdapter
            // Each record becomes a FavoriteItem with this activity as its click listener.
            data.map {
                groupAdapter.add(FavoriteItem(it, this))
            }
            groupAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Memperbarui options menu Activity
     */
    override fun updateCart() {
        // Called by the presenter only after the API reports a successful add to cart.
        updateOptionsMenu()
    }

    /**
     * Menambahkan produk ke keranjang
     */
    override fun onKeranjangFavClicked(produk: ProdukRealm?) {
        // The member id is read from Prefs under the key "idmember", with an empty string as the
        // default when it is absent.
        val idMember = Prefs.getString("idmember", "")
        presenter.getTambahKeranjang(produk, idMember)
    }

    /**
     * Menghapus satu produk dari favorite
     */
    override fun onRemoveFavClicked(produk: ProdukRealm?) {
        // A null product turns into the text "null" as the id, because toString is called on the
        // null.
        presenter.removeFavorite(produk?.id.toString())
    }

    /**
     * Menampilkan errorbar
     */
    override fun showErrorSnackbar(message: String?) {
        // A null message is ignored entirely, so the reload button is not shown either.
        if (message != null) {
            btn_reload.visible()
            // The button hides itself and reloads the favorites from Realm.
            btn_reload.setOnClickListener {
                btn_reload.invisible()
                presenter.getDataFavorite()
            }
            root_layout.snackbar(message)
        }
    }

    /**
     * Menampilkan snackbar
     */
    override fun showSnackbar(message: String?) {
        if (message != null) root_layout.snackbar(message)
    }

    override fun showLoading() {
        progress_bar.visible()
    }

    override fun hideLoading() {
        progress_bar.invisible()
    }

    // Sharing a favorite does nothing on this screen.
    override fun onShareFavItemClicked(produk: ProdukRealm?) { }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the presenter's Realm, so the RealmResults shown in the list are no longer usable
        // after this.
        presenter.disposeService()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }
}
