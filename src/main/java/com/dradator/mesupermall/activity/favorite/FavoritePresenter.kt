/*
 * Reads and deletes favorite product records in the default Realm on the calling thread. Sends
 * add-to-cart requests through the API with RxJava and reports every outcome back through
 * FavoriteView. Its single Realm instance opens when the presenter is built and closes in
 * disposeService, which also disposes the latest network subscription, so no method should be
 * called after that.
 */
package com.dradator.mesupermall.activity.favorite

import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.model.GeneralRes
import com.dradator.mesupermall.realm.ProdukRealm
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults

/**
 * Presenter untuk halaman produk favorite.
 * Mengambil data dari database Realm dan API,
 * lalu memanggil metode tampilan untuk menampilkan hasil ke layar
 */
class FavoritePresenter(private val view: FavoriteView) {
    /**
     * The RealmResults passed to the view come from this instance and stay valid only while it is
     * open.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private var disposable: Disposable? = null
    /**
     * The API service is created on the first add-to-cart request.
     */
    private val meApiService by lazy {
        MeApiService.create()
    }

    fun disposeService(){
        // Only the most recent subscription is held, so this disposes just that one.
        if (disposable != null) disposable?.dispose()
        realm.close()
    }

    /**
     * Melihat Produk Favorite dalam bentuk list
     */
    fun getDataFavorite(){
        // The query and the view update both run inside the transaction, on the caller's thread.
        realm.executeTransaction {r: Realm ->
            val item: RealmResults<ProdukRealm> = r.where<ProdukRealm>(ProdukRealm::class.java).findAll()
            //Tampilkan produk favorite
            view.showList(item)
            view.hideLoading()
        }
    }

    /**
     * Menghapus satu Produk Favorite
     */
    fun removeFavorite(produkId: String){
        view.showLoading()
        // Loading is shown before the delete. If no record has that id, findFirst gives null,
        // nothing is deleted, and the full list is shown again.
        realm.executeTransaction {r: Realm ->
            r.where<ProdukRealm>(ProdukRealm::class.java).equalTo("id", produkId).findFirst()?.deleteFromRealm()
            val item: RealmResults<ProdukRealm> = r.where<ProdukRealm>(ProdukRealm::class.java).findAll()
            //Tampilkan produk favorite yang tersisa
            view.showList(item)
            view.hideLoading()
        }
    }

    /**
     * Menambahkan Produk ke Keranjang
     */
    fun getTambahKeranjang(product: ProdukRealm?, idMember: String){
        view.showLoading()
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // quantity is always "1", and null product fields become the text "null".
        disposable = meApiService.getKeranjangTambah(idMember = idMember, idSupplier = product?.supplierId.toString(),
                idProduk = product?.id.toString(), jumlah = "1", berat = product?.beratgram.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({res: GeneralRes ->
                    when (res.sukses) {
                        // Only sukses equal to 1 counts as success; any other value shows pesan as
                        // an error with the reload button.
                        1 -> {
                            view.updateCart()
                            view.showSnackbar(res.pesan)
                        }
                        else -> view.showErrorSnackbar(res.pesan)
                    }

                    // Loading is hidden after either branch.
                    view.hideLoading()

                }, { e: Throwable ->
                    view.showErrorSnackbar(e.message)
                    // If the throwable has no message, showErrorSnackbar does nothing and only the
                    // loading indicator is hidden.
                    view.hideLoading()
                })
    }
}
