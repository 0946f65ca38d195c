/*
 * Supplies one BannerFragment per slide to a pager. A null list reports zero pages, so getItem is
 * not asked for one.
 */
package com.dradator.mesupermall.activity.fragment.beranda

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dradator.mesupermall.model.SlideRes

class BannerFragmentAdapter(fragmentManager: FragmentManager?, private val banners: List<SlideRes.Slide>?) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(pos: Int): Fragment {
        return BannerFragment.newInstance(banners?.get(pos))
    }

    override fun getCount(): Int {
        return banners?.size ?: 0
    }
}
