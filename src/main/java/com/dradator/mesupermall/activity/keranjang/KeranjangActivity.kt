/*
 * Shopping cart screen, acting as the presenter's view and as the listener for cart rows. onCreate
 * reads the member id from Prefs and asks KeranjangPresenter for the cart. The presenter answers
 * through showList, snackbars and loading calls. Each supplier becomes a Section holding one
 * KeranjangParentItem, which has its own nested adapter of KeranjangItem rows. Plus, minus, delete
 * and note actions go to the presenter with the member id. The last cart response is cached so the
 * checkout bottom sheet can read the member's destination data.
 */
package com.dradator.mesupermall.activity.keranjang

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.keranjang.checkout.BottomCheckoutFragment
import com.dradator.mesupermall.base.BaseActivity
import com.dradator.mesupermall.item.CheckOutParentItemClickListener
import com.dradator.mesupermall.item.KeranjangItem
import com.dradator.mesupermall.item.KeranjangItemClickListener
import com.dradator.mesupermall.item.KeranjangParentItem
import com.dradator.mesupermall.model.KeranjangListRes
import com.dradator.mesupermall.model.sub.Belanjaan
import com.dradator.mesupermall.model.sub.Tokosupplier
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.android.synthetic.main.activity_keranjang.*

class KeranjangActivity : BaseActivity(), KeranjangView, KeranjangItemClickListener,
    CheckOutParentItemClickListener {

    private var groupAdapter = GroupAdapter<ViewHolder>()
    // Set in onCreate before any presenter call, and reused by every cart action.
    private lateinit var idMember: String
    private lateinit var presenter: KeranjangPresenter
    private lateinit var catatanDialog: AlertDialog
    // Latest cart from showList, read later by onCheckOutParentItemClicked.
    private var keranjangListRes: KeranjangListRes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keranjang)

        // Falls back to an empty id if no member is stored.
        idMember = Prefs.getString("idmember", "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Keranjang Belanja"
        presenter = KeranjangPresenter(this)
        presenter.getDataKeranjang(idMember)
    }

    @SuppressLint("SetTextI18n")
    override fun showList(list: KeranjangListRes?) {
        // Cached before rendering so checkout uses the cart shown on screen.
        keranjangListRes = list
        updateOptionsMenu()
        // The whole list is rebuilt on each response, so earlier sections are dropped first.
        groupAdapter.clear()
        // Only a non-null, empty supplier list shows the empty message. If the list or
        // tokosupplier is null, the check is false, and the loop below adds nothing.
        if (list?.tokosupplier?.size == 0 ){
            tvInfoShow()
        } else {
            recycler_view.layoutManager = LinearLayoutManager(this)
            recycler_view.adapter = groupAdapter
            list?.tokosupplier?.forEach{supplier ->
                val section = Section()
                // Each section wraps exactly one parent item for one supplier.
                section.add(populatePerSupplierItem(supplier))
                groupAdapter.add(section)
            }
        }
    }

    private fun populatePerSupplierItem(tokosupplier: Tokosupplier?): KeranjangParentItem {
        // One adapter per supplier, so that supplier's products render as a nested list inside its
        // parent item.
        val adapter = GroupAdapter<ViewHolder>()
        tokosupplier?.belanjaan?.forEach {
            adapter.add(KeranjangItem(it,this))
        }
        // The activity handles both product-row clicks and the parent's checkout click.
        return KeranjangParentItem(tokosupplier, adapter, this)
    }

    override fun onCheckOutParentItemClicked(data: Tokosupplier?) {
        // Passes cart-level destination fields with the chosen supplier. idkota goes through
        // toString, so a null value arrives as the text "null".
        val bottomSheetFragment = BottomCheckoutFragment.newInstance(keranjangListRes?.idmember,
            keranjangListRes?.tujuan,
            keranjangListRes?.typetujuan,
            data,
            keranjangListRes?.idkota.toString())
        bottomSheetFragment.show(supportFragmentManager, "BottomSheetFragment")
    }

    override fun onCatatanClicked(data: Belanjaan?) {
        val builder = AlertDialog.Builder(this)
        val layoutInflater = this.layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_catatan, null)
        builder.setView(view)
        val etCatatan = view.findViewById<EditText>(R.id.et_catatan)
        etCatatan.setText(data?.catatan)
        val btnSimpan = view.findViewById<MaterialButton>(R.id.btnSimpan)
        btnSimpan.setOnClickListener {
            val catatan = etCatatan.text.toString()
            // An empty note is refused with a snackbar and the dialog stays open. Dismissal is
            // left to closeDialogCatatan.
            if (catatan.isNotEmpty()){
                presenter.rekamCatatan(data, catatan, idMember)
            } else showSnackbar("Periksa kembali isian form!")
        }
        // Keeps the shown dialog so closeDialogCatatan can dismiss it, which needs
        // onCatatanClicked to have run first.
        catatanDialog = builder.show()
    }

    override fun closeDialogCatatan() {
        catatanDialog.dismiss()
    }

    override fun onPlusClicked(data: Belanjaan?, tvJumlah: TextView, tvBerat: TextView, tvSubTotal: TextView) {
        // Only the product and member id reach the presenter; the passed row views are not changed
        // here.
        presenter.tambahProduk(data, idMember)
    }

    override fun onMinusClicked(data: Belanjaan?, tvJumlah: TextView, tvBerat: TextView, tvSubTotal: TextView) {
        presenter.kurangProduk(data, idMember)
    }

    override fun onDeleteItemClicked(data: Belanjaan?) {
        presenter.hapusProduk(data, idMember)
    }

    override fun tvInfoShow() {
        tv_not_found.visible()
        recycler_view.invisible()
    }

    override fun tvInfoHide() {
        recycler_view.visible()
        tv_not_found.invisible()
    }

    override fun showSnackbar(message: String?) {
        message?.let { root_layout.snackbar(it) }
    }

    // A null message shows nothing. Otherwise a reload button appears that hides itself and
    // requests the cart again.
    override fun showErrorSnackbar(message: String?) {
        message?.let {
            btn_reload.visible()
            btn_reload.setOnClickListener {
                btn_reload.invisible()
                presenter.getDataKeranjang(idMember)
            }
            root_layout.snackbar(it)
        }
    }

    override fun showLoading() {
        progress_bar.visible()
    }

    override fun hideLoading() {
        progress_bar.invisible()
    }

    // Wraps the base context so ViewPump can intercept view inflation for this activity.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Notifies the presenter once the activity is destroyed.
        presenter.pauseDispose()
    }
}
