package com.dradator.mesupermall.activity.favorite

import com.dradator.mesupermall.realm.ProdukRealm
import io.realm.RealmResults

/**
 * Kelas view digunakan untuk mengelola tampilan Activity
 * halaman produk favorite
 */
interface FavoriteView {

    /**
     * Menampilkan warning ketika Halaman Favorite belum diisi sama sekali
     * Dengan kata lain membuat warning text tampil pada layar smartphone
     */
    fun tvInfoShow()

    /**
     * Tidak menampilkan warning ketika Halaman Favorite sudah diisi
     * Dengan kata lain membuat warning text hilang pada layar smartphone
     */
    fun tvInfoHide()

    /**
     * Menampilkan Produk Favorite pada sebuah RecyclerView
     */
    fun showList(data: RealmResults<ProdukRealm>)

    /**
     * Memperbarui tampilan setelah produk ditambahkan ke keranjang
     */
    fun updateCart()

    /**
     * Menampilkan pesan error
     */
    fun showErrorSnackbar(message:String?)
    /**
     * Shows a plain message without the reload button that showErrorSnackbar adds.
     */
    fun showSnackbar(message: String?)

    /**
     * Menampilkan indikator loading
     */
    fun showLoading()

    /**
     * Menyembunyikan indikator loading
     */
    fun hideLoading()
}
