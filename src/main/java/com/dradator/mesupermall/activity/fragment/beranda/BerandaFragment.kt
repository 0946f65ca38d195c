/*
 * Builds the home screen: one list shows a banner carousel and then a category list, and a second
 * list shows supplier search results in its place while a query is typed. After the activity is
 * created, the slides are requested, and populateSlide starts the category request, so the two
 * requests always run in that order and the carousel comes first in the list. Each change to the
 * query sends a new search, and closing the search view swaps the lists back. Tapping a category
 * or a supplier opens another activity with its id passed as an extra. Any failed request shows a
 * reload button that restarts the chain from the slides.
 */
package com.dradator.mesupermall.activity.fragment.beranda

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.activity.kategori.KategoriActivity
import com.dradator.mesupermall.item.BannerCarouselItem
import com.dradator.mesupermall.item.KategoriBerandaItem
import com.dradator.mesupermall.item.KategoriBerandaListener
import com.dradator.mesupermall.item.KategoriParentItem
import com.dradator.mesupermall.item.SearchSupplierItem
import com.dradator.mesupermall.item.SearchSupplierItemClickListener
import com.dradator.mesupermall.model.KategoriRes
import com.dradator.mesupermall.model.SlideRes
import com.dradator.mesupermall.model.SupplierRes
import com.dradator.mesupermall.model.sub.Kategori
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.fragment_beranda.view.*

class BerandaFragment : Fragment(), BerandaView, KategoriBerandaListener,
    SearchView.OnQueryTextListener, SearchSupplierItemClickListener, SearchView.OnCloseListener {
    // Set in onActivityCreated. Every callback that uses it, including onStop and onDestroy, needs
    // that to have run first.
    private lateinit var presenter: BerandaPresenter
    // Main list adapter. Items are only appended here, so the order of the add calls sets the
    // on-screen order: banner first, then the category section.
    private val groupAdapter = GroupAdapter<ViewHolder>()
    // Search results adapter. It is cleared at the start of each result delivery, so it holds only
    // the latest keyword's suppliers.
    private val cariAdapter = GroupAdapter<ViewHolder>()

    // view!! is safe to dereference here because this callback runs after onCreateView has
    // returned the inflated layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = BerandaPresenter(this)
        presenter.getSlide()
        // The listeners are registered only after the presenter exists, because onQueryTextChange
        // calls it straight away.
        view!!.search_beranda.setOnQueryTextListener(this)
        view!!.search_beranda.setOnCloseListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_beranda, container, false)
    }

    // Returning false leaves submit to SearchView's default handling, since the search already
    // runs on every text change.
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    // Every keystroke sends a request. For example, typing "abc" sends three, and whichever result
    // arrives last fills the list.
    override fun onQueryTextChange(query: String): Boolean {
        presenter.cariSupplier(query)
        return true
    }

    // Returning false keeps SearchView's own close handling (clearing the query) after the lists
    // are swapped back.
    override fun onClose(): Boolean {
        view!!.rv_hasil_cari.invisible()
        view!!.recycler_view.visible()
        return false
    }

    // A null message shows nothing.
    override fun showSnackbar(message: String?) {
        message?.let { view!!.root_layout.snackbar(it) }
    }

    // A null message skips the whole block, so no reload button or info text appears.
    override fun showErrorSnackbar(message: String?) {
        message?.let {
            view!!.btn_reload.visible()
            view!!.tv_not_found.text = getString(R.string.koneksi_bermasalah)
            tvInfoShow()
            // setOnClickListener replaces any earlier listener, so repeated errors still leave one
            // reload action. That action restarts from getSlide, which in turn requests the
            // categories again.
            view!!.btn_reload.setOnClickListener { _ ->
                tvInfoHide()
                view!!.btn_reload.invisible()
                presenter.getSlide()
            }
            view!!.root_layout.snackbar(it)
        }
    }

    // The layout manager and adapter are attached on the first successful slide load. Until then
    // the main list has no adapter.
    override fun populateSlide(data: SlideRes) {
        view!!.recycler_view.layoutManager = LinearLayoutManager(activity)
        view!!.recycler_view.adapter = groupAdapter
        groupAdapter.add(BannerCarouselItem(data.slide, activity?.supportFragmentManager))
        groupAdapter.notifyDataSetChanged()
        // The category request starts only after the banner has been added, which keeps the
        // category section below it.
        presenter.getKategori()
    }

    // Wraps the single category parent item in a Section appended after the banner.
    override fun populateKategori(data: KategoriRes) {
        val section = Section()
        section.add(setKategoriItem(data))
        groupAdapter.add(section)
    }

    // Shows the results list and hides the main list. A null supplier list leaves the results
    // empty but still visible.
    override fun populateHasilCari(data: SupplierRes) {
        view!!.rv_hasil_cari.visible()
        view!!.recycler_view.invisible()
        cariAdapter.clear()
        view!!.rv_hasil_cari.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = cariAdapter
        }
        data.supplier?.map {
            SearchSupplierItem(it, this)
        }?.forEach {
            cariAdapter.add(it)
        }
        cariAdapter.notifyDataSetChanged()
    }

    // Builds a nested adapter with one KategoriBerandaItem per category, each reporting clicks to
    // this fragment. A null category list gives an empty nested adapter under the "Kategori"
    // title.
    private fun setKategoriItem(data: KategoriRes): KategoriParentItem {
        val adapter = GroupAdapter<ViewHolder>().apply {
            data.kategori?.map { KategoriBerandaItem(it, this@BerandaFragment) }?.forEach {
                this.add(it)
            }
        }
        return KategoriParentItem("Kategori", adapter)
    }

    // A null category still opens the activity, with null extras for both keys.
    override fun onKategoriBerandaClicked(kategoriRes: Kategori?) {
        requireActivity().apply {
            val intent = Intent(this, KategoriActivity::class.java)
            intent.putExtra("idKategori", kategoriRes?.idkategori)
            intent.putExtra("namaKategori", kategoriRes?.namakategori)
            this.startActivity(intent)
        }
    }

    // The supplier's idmember is sent as "idSupplier". A null item sends null.
    override fun onSearchSupplierItemClicked(data: SupplierRes.SupplierTanpaProd?) {
        requireActivity().apply {
            val intent = Intent(this, SupplierDetailActivity::class.java)
            intent.putExtra("idSupplier", data?.idmember)
            this.startActivity(intent)
        }
    }

    // One progress bar serves every request, so when requests overlap, the first one to finish
    // hides it.
    override fun showLoading() {
        view!!.progress_bar.visible()
    }

    override fun hideLoading() {
        view!!.progress_bar.invisible()
    }

    override fun tvInfoShow() {
        view!!.tv_not_found.visible()
    }

    override fun tvInfoHide() {
        view!!.tv_not_found.invisible()
    }

    override fun onResume() {
        super.onResume()
    }

    // This runs after onStop has already disposed; calling dispose again on an RxJava Disposable
    // has no further effect.
    override fun onDestroy() {
        super.onDestroy()
        presenter.destroyDispose()
    }

    override fun onStop() {
        super.onStop()
        presenter.destroyDispose()
    }
}
