/*
 * Runs the category screen's server calls and a local product save. Each request shows loading,
 * runs on the io scheduler, delivers on the main thread, reports to KategoriView and then hides
 * loading. All subscriptions go into one CompositeDisposable, and a Realm instance is opened on
 * construction; pauseDispose releases both, so it must be the last call.
 */
package com.dradator.mesupermall.activity.kategori

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.sub.Product
import com.dradator.mesupermall.realm.ProdukRealm

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

class KategoriPresenter(
    private val view: KategoriView
) {

    /**
     * Created on the first request, not when the presenter is built.
     */
    private val meApiService by lazy { MeApiService.create() }
    private val disposable = CompositeDisposable()
    /**
     * Realm instances are confined to the thread that opened them, so saveToRealm must run on the
     * thread that built the presenter.
     */
    private var realm: Realm = Realm.getDefaultInstance()

    fun getListSupplier(idKat: String) {
        view.showLoading()
        disposable.add(meApiService.getSupplierByKategori(idKat = idKat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                view.showList(res?.kategori)
                view.hideLoading()
            }, { e ->
                view.showErrorSnackbar(e.message)
                view.hideLoading()
            }))
    }

    /**
     * Copies the product and its supplier details into a new ProdukRealm inside one transaction; a
     * null product stores null for every product field.
     */
    fun saveToRealm(
        data: Product?,
        supplierId: String?,
        supplierName: String?,
        supplierCity: String?
    ) {

        realm.executeTransaction { realm ->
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

            val query = realm.where(ProdukRealm::class.java)
            val result = query.findAll()
            println(result.size)
        }
    }

    fun getTambahKeranjang(product: Product?, idSupplier: String, idMember: String) {
        view.showLoading()
        // Always adds a quantity of one; a missing product id or weight is sent as an empty
        // string.
        disposable.add(meApiService.getKeranjangTambah(
            idMember = idMember,
            idProduk = product?.id ?: "",
            jumlah = "1",
            berat = product?.beratgram ?: "",
            idSupplier = idSupplier
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                view.updateCart()
                view.hideLoading()
            }, { e ->
                view.showErrorSnackbar(e.message)
                view.hideLoading()
            }))
    }

    fun cariSupplier(keyword: String) {
        view.showLoading()
        disposable.add(meApiService.cariSupplier(keyword = keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ result ->
                view.populateHasilCari(result)
                view.hideLoading()
            }, { e ->
                view.hideLoading()
                view.showErrorSnackbar(e.message)
            }))
    }

    fun pauseDispose() {
        // A disposed CompositeDisposable cancels anything added later, and the closed Realm
        // rejects further writes, so the presenter cannot be reused.
        disposable.dispose()
        realm.close()
    }

}
