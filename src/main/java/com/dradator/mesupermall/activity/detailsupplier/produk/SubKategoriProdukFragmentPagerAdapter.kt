/*
 * Supplies one SubKategoriProdukFragment page per subcategory, titled with its kategori; a null
 * list gives no pages.
 */
package com.dradator.mesupermall.activity.detailsupplier.produk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dradator.mesupermall.model.sub.Supplier

class SubKategoriProdukFragmentPagerAdapter(
    fm: FragmentManager,
    private val subkategori: List<Supplier.Subkategori>?
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Called only for positions below getCount, and only when no fragment for that position
        // exists yet.
        return SubKategoriProdukFragment.newInstance(subkategori?.get(position))
    }

    override fun getCount(): Int {
        return subkategori?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return subkategori?.get(position)?.kategori
    }
}
