/*
 * Shows one category's subcategories as swipeable tabs and lets the user search suppliers from the
 * same screen. onCreate reads the category extras and asks KategoriPresenter for the list; the
 * presenter answers on the main thread through showList, which builds the pager and only then
 * attaches the search listeners. Typing sends each query to the presenter, and populateHasilCari
 * swaps the tab content for a results list until the search is closed. A failure shows a reload
 * button that repeats the category request, and onDestroy releases the presenter's requests and
 * database.
 */
package com.dradator.mesupermall.activity.kategori

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.base.BaseActivity
import com.dradator.mesupermall.item.SearchSupplierItem
import com.dradator.mesupermall.item.SearchSupplierItemClickListener
import com.dradator.mesupermall.model.KategoriDetailRes
import com.dradator.mesupermall.model.SupplierRes
import com.dradator.mesupermall.model.sub.SupplierKategori
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.setTabFont
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.activity_kategori.*

class KategoriActivity : BaseActivity(), KategoriView, SearchView.OnQueryTextListener, SearchView.OnCloseListener,
    SearchSupplierItemClickListener {

    private val cariAdapter = GroupAdapter<ViewHolder>()
    private lateinit var idKategori: String
    private lateinit var namaKategori: String
    private var dataSupplier: MutableList<SupplierKategori>? = null
    private lateinit var presenter: KategoriPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required: a missing one returns null, which Kotlin rejects when it is
        // assigned to these non-null properties.
        idKategori = intent.getStringExtra("idKategori")
        namaKategori = intent.getStringExtra("namaKategori")
        setContentView(R.layout.activity_kategori)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Kategori $namaKategori"
        // Created after setContentView because its callbacks touch views from the layout.
        presenter = KategoriPresenter(this)
        presenter.getListSupplier(idKategori)
    }

    override fun showList(data: List<KategoriDetailRes.Kategori>?) {
        dataSupplier?.clear()
        // Only the first category's first subcategory feeds dataSupplier; an empty list of either
        // leaves it empty.
        val suppliers = data?.getOrNull(0)?.subkategori?.getOrNull(0)?.supplier
        suppliers?.map {
            it?.let { supplier -> dataSupplier?.add(supplier) }
        }

        val kategoriList = data?.getOrNull(0)?.subkategori
        // The pager's tabs come from the first category's subcategories; an empty response passes
        // a null list.
        viewpager.adapter = SubKategoriFragmentPagerAdapter(supportFragmentManager, kategoriList)
        tab_sub_kategori.setupWithViewPager(viewpager)
        tab_sub_kategori.setTabFont(this)

        // Listeners are attached only here, so search does nothing until the category list has
        // loaded once.
        search_kategori.setOnQueryTextListener(this)
        search_kategori.setOnCloseListener(this)
    }

    override fun onQueryTextChange(query: String): Boolean {
        // Every change sends a request, including clearing the text to an empty string.
        presenter.cariSupplier(query)
        return true
    }


    // Returning false leaves submit to SearchView's default handling, since searching already
    // happens on each change.
    override fun onQueryTextSubmit(query: String): Boolean = false

    // Returning false also lets SearchView run its default close behaviour after the tab content
    // is restored.
    override fun onClose(): Boolean {
        rv_hasil_cari.invisible()
        konten.visible()
        return false
    }

    override fun populateHasilCari(data: SupplierRes) {
        rv_hasil_cari.visible()
        konten.invisible()
        // Old results are cleared first so repeated searches replace the list rather than append
        // to it.
        cariAdapter.clear()
        rv_hasil_cari.layoutManager = LinearLayoutManager(this)
        rv_hasil_cari.adapter = cariAdapter
        // A null supplier list still shows the results view, just empty.
        data.supplier?.forEach {
            cariAdapter.add(SearchSupplierItem(it, this))
        }
        cariAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        progress_bar.visible()
    }

    override fun hideLoading() {
        progress_bar.invisible()
    }

    override fun showSnackbar(message: String?) {
        message?.let {
            root_layout.snackbar(it)
        }
    }

    // A null message shows nothing, not even the reload button. Search failures land here too, yet
    // reload repeats the category request, not the search.
    override fun showErrorSnackbar(message: String?) {
        message?.let {
            btn_reload.visible()
            tvInfoShow()
            btn_reload.setOnClickListener {
                btn_reload.invisible()
                tvInfoHide()
                presenter.getListSupplier(idKategori)
            }
            root_layout.snackbar(it)
        }
    }

    override fun tvInfoShow() {
        tv_not_found.visible()
    }

    override fun tvInfoHide() {
        tv_not_found.invisible()
    }

    override fun onSearchSupplierItemClicked(data: SupplierRes.SupplierTanpaProd?) {
        val intent = Intent(this, SupplierDetailActivity::class.java)
        // A null item puts a null supplier id into the intent.
        intent.putExtra("idSupplier", data?.idmember)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every request still running is disposed.
        presenter.pauseDispose()
    }

    override fun updateCart() {
        // The cart is shown in the action bar menu, so that menu is rebuilt through BaseActivity.
        updateOptionsMenu()
    }
}
