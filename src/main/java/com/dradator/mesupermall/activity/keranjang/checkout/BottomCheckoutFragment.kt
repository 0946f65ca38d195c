/*
 * Bottom sheet that lets a member check out one supplier's items from the cart. newInstance packs
 * supplier and member data into arguments, and onCreate unpacks them and builds the presenter.
 * onViewCreated then either dismisses with an alert when no destination city is set, or asks the
 * presenter which payment methods apply. That answer reveals the radio buttons and loads the
 * courier and bank spinners; picking a courier and package fetches shipping costs, which updateGT
 * adds to the summed item price. The checkout button sends a COD or courier order, and on success
 * the presenter returns the user to MainActivity.
 */
package com.dradator.mesupermall.activity.keranjang.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.main.MainActivity
import com.dradator.mesupermall.model.HitungOngkirRes
import com.dradator.mesupermall.model.sub.Tokosupplier
import com.dradator.mesupermall.realm.BankRealm
import com.dradator.mesupermall.realm.KurirRealm
import com.dradator.mesupermall.util.formatRupiah
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.android.synthetic.main.fragment_bottom_checkout.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * Bundle keys shared by newInstance and onCreate; both sides must use the same constant.
 */
private const val ARG_CHECKOUT = "TOKOSUPPLIER"
private const val ARG_TIPE_TUJUAN = "TIPETUJUAN"
private const val ARG_KOTAMEMBER = "KOTAMEMBER"
private const val ARG_IDKOTAMEMBER = "IDKOTAMEMBER"
private const val ARG_IDMEMBER = "IDMEMBER"

class BottomCheckoutFragment : BottomSheetDialogFragment(), BottomCheckoutView {

    companion object {
        /**
         * The tujuan argument is stored under ARG_IDKOTAMEMBER and read back as tujuanKirim.
         * idKotaMember is stored under ARG_KOTAMEMBER and becomes kotaMember, which pilihanMetode
         * receives.
         */
        @JvmStatic
        fun newInstance(
            idmember: String?,
            tujuan: String?,
            type: String?,
            tokosupplier: Tokosupplier?,
            idKotaMember: String
        ): BottomCheckoutFragment {
            val fragment = BottomCheckoutFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_CHECKOUT, tokosupplier)
            bundle.putString(ARG_IDKOTAMEMBER, tujuan)
            bundle.putString(ARG_TIPE_TUJUAN, type)
            bundle.putString(ARG_IDMEMBER, idmember)
            bundle.putString(ARG_KOTAMEMBER, idKotaMember)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tokosupplier: Tokosupplier? = null
    private lateinit var presenter: BottomCheckoutPresenter
    private var tujuanKirim: String? = null
    private var typeTujuan: String? = null
    /**
     * berat and harga are running sums built in onViewCreated from the items. harga is the total
     * that both checkout calls send.
     */
    private var berat = 0
    private var harga : Double = 0.0
    /**
     * ongkir stays null until updateGT receives a non-null fee; grandTotal is harga plus that fee.
     */
    private var ongkir : Double? = null
    private var grandTotal : Double? = null
    private var hitungOngkir: HitungOngkirRes? = null
    private var idMember : String? = null
    private var kotaMember: String? = null

    /**
     * Hold the managed Realm objects in the same order as their spinner adapters, so a spinner
     * position indexes straight into them.
     */
    private var kurirList = mutableListOf<KurirRealm>()
    private var bankList = mutableListOf<BankRealm>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            tokosupplier = it.getSerializable(ARG_CHECKOUT) as Tokosupplier
            tujuanKirim = it.getString(ARG_IDKOTAMEMBER)
            typeTujuan = it.getString(ARG_TIPE_TUJUAN)
            idMember = it.getString(ARG_IDMEMBER)
            kotaMember = it.getString(ARG_KOTAMEMBER)
        }
        presenter = BottomCheckoutPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with AppTheme applied through a wrapped context, so the sheet's views take that
        // theme's attributes.
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(R.layout.fragment_bottom_checkout, container, false)
    }

    /**
     * Called by the presenter once the methods are known; the spinners load only after that answer
     * arrives.
     */
    override fun setMetodeAll() {
        visible(rb_cod)
        visible(rb_kurir)
        presenter.loadSpinner()
    }

    override fun setMetodeKurir() {
        visible(rb_kurir)
        invisible(rb_cod)
        presenter.loadSpinner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A destination city of "0" means the member has not set an address yet
        if (tujuanKirim == "0") {
            dismiss()
            requireActivity().alert("Update Alamat Kota dan Provinsi Anda terlebih dahulu di menu Akun!").show()
        } else {
            visible(form_checkout)
            presenter.pilihanMetode(kotaMember, tokosupplier?.idkta)
            // Sums each item's weight with null counted as 0, so items of 500 and 250 give berat
            // 750. harga below sums subtotals the same way. Both loops add onto the current field
            // values.
            tokosupplier?.belanjaan?.map {
                berat += it?.berat ?: 0
            }
            tokosupplier?.belanjaan?.map {
                harga += (it?.subtotal?.toDouble() ?: 0.0)
            }
            // The labels show the supplier's own totals, while the order and the grand total use
            // the summed harga.
            tv_totalberat.text = "Total Berat: ${tokosupplier?.totalberat} gr"
            tv_totalharga.text = "Total Harga: ${tokosupplier?.totalharga?.let { formatRupiah(it.toDouble()) }}"

            // COD hides the shipping section and asks for the flat COD fee. Courier shows the
            // section and prices shipping with whichever courier the spinner currently holds.
            rg_metode.onCheckedChange { group, checkedId ->
                when (checkedId) {
                    R.id.rb_cod -> {
                        invisible(layout_pengiriman)
                        presenter.getOngkosCOD()
                    }
                    R.id.rb_kurir -> {
                        visible(layout_pengiriman)
                        kurirList[spn_kurir.selectedItemPosition].kode?.let {
                            presenter.hitungOngkir(
                                "${tokosupplier?.dari}",
                                "$tujuanKirim",
                                "$berat",
                                it,
                                "${tokosupplier?.typedari}",
                                "$typeTujuan"
                            )
                        }
                    }
                }
            }

            spn_kurir.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View,
                    position: Int,
                    id: Long
                ) {
                    // Recomputes the weight locally with the same rule as berat. The priced
                    // packages arrive later in updateGrandTotal.
                    kurirList[position].kode?.let {
                        var i = 0
                        tokosupplier?.belanjaan?.map {
                            i+= (it?.berat ?: 0)
                        }
                        presenter.hitungOngkir(
                            "${tokosupplier?.dari}",
                            "$tujuanKirim",
                            "$i",
                            it,
                            "${tokosupplier?.typedari}",
                            "$typeTujuan"
                        )
                    }
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {}
            }

            spn_paket.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View,
                    position: Int,
                    id: Long
                ) {
                    // Reads the first cost value of the chosen package from the first result. A
                    // null anywhere along that path gives null, and updateGT then leaves the
                    // totals unchanged.
                    val ong = hitungOngkir?.rajaongkir?.results?.get(0)?.costs
                        ?.get(spn_paket.selectedItemPosition)?.cost?.get(0)?.value?.toDouble()
                    updateGT(ong)
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {}
            }

            // The order type follows the checked radio button, and with none checked nothing is
            // sent. The bank id and courier name use !!, so a null value throws.
            btn_checkout.setOnClickListener {
                when (rg_metode.checkedRadioButtonId) {
                    R.id.rb_cod -> {
                        presenter.prosesCheckOutCOD(
                            "$idMember",
                            "${tokosupplier?.idsupplier}",
                            bankList[spn_bank.selectedItemPosition].id!!,
                            "$harga",
                            "cod"
                        )
                    }
                    R.id.rb_kurir -> {
                        // The courier order also sends the service name of the selected package
                        // row and the stored ongkir as text.
                        presenter.prosesCheckOutKurir(
                            "$idMember",
                            "${tokosupplier?.idsupplier}",
                            bankList[spn_bank.selectedItemPosition].id!!,
                            "$harga",
                            kurirList[spn_kurir.selectedItemPosition].nama!!,
                            hitungOngkir?.rajaongkir?.results?.get(0)?.costs
                                ?.get(spn_paket.selectedItemPosition)?.service!!,
                            "$ongkir",
                            "kurir"
                        )
                    }
                }

            }
        }

    }

    override fun showLoading() {
        visible(progress_bar)
    }

    override fun hideLoading() {
        invisible(progress_bar)
    }

    override fun showSnackbar(message: String?) {
        snackbar(form_checkout, message)
    }

    /**
     * The adapter shows detached copies made by copyFromRealm, while kurirList keeps the managed
     * results; both keep the same order.
     */
    override fun setKurirSpinner(kurirRealm: RealmResults<KurirRealm>, realm: Realm) {
        val dataAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item,
            realm.copyFromRealm(kurirRealm)
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spn_kurir.adapter = dataAdapter
        kurirList.clear()
        kurirList.addAll(kurirRealm)
    }

    /**
     * Keeps the response for later package changes and for checkout, rebuilds the package spinner
     * from the first result's costs, and prices the currently selected package right away. A null
     * costs list throws at the !!.
     */
    override fun updateGrandTotal(hitungOngkirRes: HitungOngkirRes?) {
        hitungOngkir = hitungOngkirRes
        val dataAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item,
            hitungOngkir?.rajaongkir?.results?.get(0)?.costs!!.toMutableList()
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spn_paket.adapter = dataAdapter
        val ong = hitungOngkir?.rajaongkir?.results?.get(0)?.costs
            ?.get(spn_paket.selectedItemPosition)?.cost?.get(0)?.value?.toDouble()
        updateGT(ong)
    }

    override fun updateOngkirCOD(ongkir: Double?) {
        updateGT(ongkir)
    }

    /**
     * Ignores null. Otherwise harga 150000 and ong 18000 give grandTotal 168000, and both labels
     * are reformatted with formatRupiah.
     */
    private fun updateGT(ong: Double?) {
        if (ong != null){
            ongkir = ong
            grandTotal = harga + ong
            tv_ongkir.text = "Biaya Pengiriman: ${formatRupiah(ong)}"
            tv_grand_total.text = "Grand Total: ${formatRupiah(grandTotal!!)}"
        }
    }

    override fun setBankSpinner(bankRealm: RealmResults<BankRealm>, realm: Realm) {
        val dataAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item,
            realm.copyFromRealm(bankRealm)
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spn_bank.adapter = dataAdapter
        bankList.clear()
        bankList.addAll(bankRealm)
    }

    /**
     * Opens MainActivity with selectedHome 1 on a cleared task, which drops the cart and checkout
     * screens from the back stack, then finishes the host activity.
     */
    override fun toOrderActivity() {
        val i = Intent(activity, MainActivity::class.java)
        i.run {
            putExtra("selectedHome", 1)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity?.startActivity(i)
        activity?.finish()
    }

    /**
     * pauseDispose also closes the presenter's Realm, which backs the managed objects in kurirList
     * and bankList, so those lists must not be read afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A dismissed sheet stops its pending request, so no callback reaches it.
        presenter.pauseDispose()
    }
}
