/*
 * Groupie row that shows a swipeable banner carousel. Each bind builds a fresh
 * BannerFragmentAdapter from the slide list and fragment manager and sets it on the ViewPager. It
 * then links the page indicator to that same pager so its dots follow the pages.
 */
package com.dradator.mesupermall.item

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.fragment.beranda.BannerFragmentAdapter
import com.dradator.mesupermall.model.SlideRes
import com.rd.PageIndicatorView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * Both arguments may be null and are passed unchanged to the adapter.
 */
class BannerCarouselItem(
    private val banners : List<SlideRes.Slide>?,
    private val supportFragmentManager: FragmentManager?
) : Item(){

    override fun bind(viewHolder: ViewHolder, position: Int) {

        val bannerFragmentAdapter = BannerFragmentAdapter(supportFragmentManager, banners)

        viewHolder.itemView.findViewById<ViewPager>(R.id.viewPagerBanner).adapter = bannerFragmentAdapter

        val indicatorView = viewHolder.itemView.findViewById<PageIndicatorView>(R.id.indicator)
        indicatorView.setViewPager(viewHolder.itemView.findViewById(R.id.viewPagerBanner))
    }

    override fun getLayout(): Int {
        return R.layout.item_carousel_banner
    }

}
