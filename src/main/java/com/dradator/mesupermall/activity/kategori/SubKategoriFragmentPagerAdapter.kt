/*
 * Feeds a ViewPager one SubKategoriFragment per sub-category, with each tab titled by that
 * sub-category's subnama. A null list reports zero pages, so getItem and getPageTitle are never
 * reached.
 */
package com.dradator.mesupermall.activity.kategori

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dradator.mesupermall.model.sub.SubKategoriSupplier

@Suppress("DEPRECATION")
class SubKategoriFragmentPagerAdapter(
    fm: FragmentManager,
    private val subkategori : List<SubKategoriSupplier>?,
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Builds a new fragment for the position, passing that sub-category through its arguments.
        return SubKategoriFragment.newInstance(subkategori?.get(position))
    }

    override fun getCount(): Int {
        return subkategori?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return subkategori?.get(position)?.subnama
    }
}
