/*
 * Callback for taps on home-screen category tiles; it receives the possibly null category.
 */
package com.dradator.mesupermall.item

import com.dradator.mesupermall.model.sub.Kategori

interface KategoriBerandaListener {
    fun onKategoriBerandaClicked(kategoriRes: Kategori?)
}
