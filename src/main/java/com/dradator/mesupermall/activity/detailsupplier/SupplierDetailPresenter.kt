/*
 * Drives the supplier detail screen by running MeApiService requests on the io scheduler and
 * handing results or error messages back to the SupplierDetailView on the main thread.
 * getDetailSupplier and getTambahKeranjang show loading first and hide it in both callbacks. Every
 * subscription goes into one CompositeDisposable, and one Realm instance opened at construction
 * serves saveToRealm. pauseDispose ends both, so it must be the last call: anything added to a
 * disposed CompositeDisposable is cancelled at once, and a closed Realm can no longer take writes.
 */
package com.dradator.mesupermall.activity.detailsupplier

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.sub.Product
import com.dradator.mesupermall.realm.ProdukRealm

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class SupplierDetailPresenter(private val view: SupplierDetailView) {

    /**
     * Built on first use, so a presenter that only calls saveToRealm never creates the API client.
     */
    private val meApiService by lazy {
        MeApiService.create()
    }

    /**
     * Holds every subscription, so pauseDispose cancels them all.
     */
    private val disposable = CompositeDisposable()

    /**
     * Opened when the presenter is built and closed only by pauseDispose. Realm instances are
     * bound to one thread, so saveToRealm must run on the thread that built the presenter.
     */
    private var realm: Realm = Realm.getDefaultInstance()

    fun getDetailSupplier(idSupplier: String) {
        view.showLoading()
        // showDetail receives null when the response has no supplier list.
        disposable.add(meApiService
            .getSupplierDetail(idSupplier = idSupplier)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view.showDetail(result?.supplier)
                view.hideLoading()
            }, { error ->
                view.showErrorSnackbar(error.message)
                view.hideLoading()
            }))
    }

    /**
     * After disposal neither callback runs, so hideLoading is not called for a request cancelled
     * here. The Realm instance is closed too.
     */
    fun pauseDispose() {
        disposable.dispose()
        realm.close()
    }

    fun getTambahKeranjang(
        product: Product?,
        idSupplier: String,
        idMember: String
    ) {
        view.showLoading()
        // Each call adds one unit, since the quantity is always "1". A null product sends empty
        // strings for both the product id and the weight.
        disposable.add(meApiService
            .getKeranjangTambah(
                idMember = idMember,
                idSupplier = idSupplier,
                idProduk = product?.id ?: "",
                jumlah = "1",
                berat = product?.beratgram ?: ""
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                view.updateCart()
                view.hideLoading()
            }, { error ->
                view.showErrorSnackbar(error.message)
                view.hideLoading()
            }))
    }

    fun chatBaru(
        subjectPesan: String,
        isiPesan: String,
        idMember: String,
        namaMember: String,
        idSupplier: String
    ) {
        // This request shows no loading. The chat dialog closes only when sukses equals 1, but the
        // server message is shown either way.
        disposable.add(meApiService
            .getNewChat(
                pesanSubjek = subjectPesan,
                pesanIsi = isiPesan,
                supplierId = idSupplier,
                memberNama = namaMember,
                memberId = idMember
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.sukses == 1) {
                    view.hideChatDialog()
                }
                view.showSnackbar(result.pesan)
            }, { error ->
                view.showErrorSnackbar(error.message)
                view.hideLoading()
            }))
    }

    /**
     * Copies every product field plus the three supplier values into a new ProdukRealm inside a
     * synchronous transaction. A null product still writes an object whose product fields are all
     * null.
     */
    fun saveToRealm(data: Product?, supplierId: String?, supplierName: String?, supplierCity: String?) {
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val produkRealm = ProdukRealm()
                produkRealm.id = data?.id
                produkRealm.beratgram = data?.beratgram
                produkRealm.deskripsi = data?.deskripsi
                produkRealm.harga = data?.harga
                produkRealm.idkat = data?.idkat
                produkRealm.kategori = data?.kategori
                produkRealm.kode = data?.kode
                produkRealm.nama = data?.nama
                produkRealm.raw = data?.raw
                produkRealm.satuan = data?.satuan
                produkRealm.stok = data?.stok
                produkRealm.thumb = data?.thumb
                produkRealm.supplierId = supplierId
                produkRealm.supplierName = supplierName
                produkRealm.supplierCity = supplierCity

                realm.insertOrUpdate(produkRealm)

                // Counts every stored ProdukRealm row and prints the total to standard output.
                val realmResults = realm.where(ProdukRealm::class.java).findAll()
                println(realmResults.size)
            }
        })
    }
}
