/*
 * Loads and shows one order's details. onCreate reads the order id from the intent and asks
 * DetailOrderPresenter to fetch it together with the stored member id. The presenter then calls
 * back into showLoading, showList or showErrorSnackbar, and hideLoading. showList fills the text
 * fields from the first order entry, its first supplier and its first payment target, lists the
 * items, and wires the copy and payment-confirmation buttons. idOrder is kept across saved state
 * so that a reload asks for the same order, and onDestroy cancels the pending request.
 */
package com.dradator.mesupermall.activity.detailorder

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailorder.konfirmasibayar.BottomKonfirmBayarFragment
import com.dradator.mesupermall.base.BaseActivity
import com.dradator.mesupermall.item.DetailOrderItem
import com.dradator.mesupermall.model.OrderDetailRes
import com.dradator.mesupermall.util.formatRupiah
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

class DetailOrderActivity : BaseActivity(),DetailOrderView {

    /**
     * Set in onCreate before the first fetch, so every presenter callback finds it initialised.
     */
    private lateinit var presenter: DetailOrderPresenter
    /**
     * One adapter is kept for the activity's life and cleared in showList, so a reload replaces
     * the rows rather than appending to them.
     */
    private val groupAdapter = GroupAdapter<ViewHolder>()

    /**
     * The order this screen shows, reused by the reload button.
     */
    private lateinit var idOrder:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent must carry an "idOrder" string, or the !! throws before the layout is set.
        idOrder = intent.getStringExtra("idOrder")!!
        setContentView(R.layout.activity_detail_order)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title="Detail Order"
        }
        presenter = DetailOrderPresenter(this)
        // The member id comes from the "idmember" preference and falls back to "" when it is
        // unset.
        presenter.getOrderDetail(idOrder, idMember = Prefs.getString("idmember",""))
    }

    @SuppressLint("SetTextI18n")
    override fun showList(data: OrderDetailRes?) {
        // Only the first entry of dtlorder is shown. A null response or an empty list shows the
        // not-found info instead.
        val data = data?.dtlorder?.getOrNull(0) ?: return tvInfoShow()
        //INFO BELANJAAN
        findViewById<TextView>(R.id.tv_id_order).text = "ID Order: "+data.idorder
        findViewById<TextView>(R.id.tv_id_konfirmasi).text = "ID Konfirmasi:  "+data.idkonfirmasi
        findViewById<TextView>(R.id.tv_metode).text = "Metode Pengiriman:  "+data.metode
        findViewById<TextView>(R.id.tv_kurir).text = "Kurir: "+data.kurir+" - "+data.noresi

        // INFO TOKO
        findViewById<TextView>(R.id.tv_nama_usaha).text = "Supplier:  "+data.supplier?.get(0)?.namausaha
        // supplier?.get(0) throws on an empty supplier list, while a null list or field
        // concatenates as the text "null".
        findViewById<TextView>(R.id.tv_email).text = "E-mail:  "+data.supplier?.get(0)?.email
        // A literal 0 is put before the stored number, so a phone of 8123 shows as "Telepon:
        // 08123".
        findViewById<TextView>(R.id.tv_telepon).text = "Telepon:  0"+data.supplier?.get(0)?.phone
        // toString() turns a missing address into the text "null" rather than leaving the field
        // blank.
        findViewById<TextView>(R.id.tv_alamat).text = data.supplier?.get(0)?.alamat.toString()

        // INFO BAYAR
        findViewById<TextView>(R.id.tv_nama_bank).text = "Nama Bank:  "+data.tujuan?.get(0)?.namabank
        // The payment target is read from tujuan[0] with the same empty-list and null behaviour as
        // the supplier fields.
        findViewById<TextView>(R.id.tv_no_rek).text = "No Rek:  "+data.tujuan?.get(0)?.rekening
        findViewById<TextView>(R.id.tv_atas_nama).text = "Atas Nama:  "+data.tujuan?.get(0)?.atasnama
        // total, ongkir, unikcode and totalbayar must each be non-null and convert to a Double, or
        // the screen fails part-way through filling in.
        findViewById<TextView>(R.id.tv_total_harga).text = "Sub Total:  ${formatRupiah(data.total!!.toDouble())}"
        findViewById<TextView>(R.id.tv_ongkir).text = "Ongkos Kirim:  ${formatRupiah(data.ongkir!!.toDouble())}"
        findViewById<TextView>(R.id.tv_kode_unik).text = "Kode Unik:  ${formatRupiah(data.unikcode!!.toDouble())}"
        findViewById<TextView>(R.id.tv_total_bayar).text = "Total:  ${formatRupiah(data.totalbayar!!.toDouble())}"

        //LIST
        groupAdapter.clear()
        // The layout manager and adapter are reassigned on every showList call.
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@DetailOrderActivity)
            adapter = groupAdapter
        }
        // Each item entry becomes one DetailOrderItem row, and a null item list leaves the list
        // empty.
        data.item?.let { item ->
            item.map { itemKategori ->
                groupAdapter.add(DetailOrderItem(itemKategori))
            }
        }
        // This redraws the list once, after all rows have been added.
        groupAdapter.notifyDataSetChanged()

        //SALIN BANK
        findViewById<ImageView>(R.id.btn_cp_no_rek).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The raw rekening value is copied, and a missing account number copies as "null".
            val clip = ClipData.newPlainText("Label", data.tujuan?.get(0)?.rekening.toString())
            clipboard.setPrimaryClip(clip)
            showSnackbar("No Rekening disalin!")
        }
        //SALIN JUMLAH
        findViewById<ImageView>(R.id.btn_cp_total_bayar).setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The unformatted totalbayar string is copied, not the rupiah text shown on screen.
            val clip = ClipData.newPlainText("Label", data.totalbayar)
            clipboard.setPrimaryClip(clip)
            showSnackbar("Jumlah Bayar disalin!")
        }
        //KONFIRMASI PEMBAYARAN
        if (data.progress =="Order Masuk"){
            // The button shows only when progress equals exactly "Order Masuk", and every other
            // progress value hides it.
            findViewById<MaterialButton>(R.id.btn_konfirm_bayar).visible()
        }else{
            findViewById<MaterialButton>(R.id.btn_konfirm_bayar).invisible()
        }
        findViewById<MaterialButton>(R.id.btn_konfirm_bayar).setOnClickListener {
            // The whole order entry is handed to the bottom sheet.
            BottomKonfirmBayarFragment.newInstance(data).show(supportFragmentManager, "BottomKonfirmBayarFragment")

        }
    }

    /**
     * This runs when the response has no order entry.
     */
    override fun tvInfoShow() {
        findViewById<TextView>(R.id.tv_not_found).visible()
        findViewById<RecyclerView>(R.id.recycler_view).invisible()
    }

    override fun tvInfoHide() {
        findViewById<RecyclerView>(R.id.recycler_view).visible()
        findViewById<TextView>(R.id.tv_not_found).invisible()
    }

    /**
     * A null message shows nothing.
     */
    override fun showSnackbar(message: String?) {
        message?.let {
            findViewById<NestedScrollView>(R.id.root_layout).snackbar(it)
        }
    }

    /**
     * A null message shows neither the snackbar nor the reload button.
     */
    override fun showErrorSnackbar(message: String?) {
        message?.let {
            findViewById<Button>(R.id.btn_reload).visible()
            // setOnClickListener replaces any earlier listener, so repeated errors never stack
            // reloads.
            findViewById<Button>(R.id.btn_reload).setOnClickListener {
                findViewById<Button>(R.id.btn_reload).invisible()
                // The reload repeats the fetch with the current idOrder and the member id read
                // again from preferences.
                presenter.getOrderDetail(idOrder, idMember = Prefs.getString("idmember",""))
            }
            findViewById<NestedScrollView>(R.id.root_layout).snackbar(it)
        }
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progress_bar).visible()
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progress_bar).invisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending response from reaching this activity after it is destroyed.
        presenter.pauseDispose()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The id is saved so that a recreated activity can restore it.
        outState?.putString("idOrder",idOrder)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            // This runs after onCreate, so it overwrites the intent's value, but onCreate's fetch
            // has already used the intent's id.
            idOrder = it.getString("idOrder")!!
        }
    }
}
