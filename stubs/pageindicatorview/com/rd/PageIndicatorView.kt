// Stand-in for PageIndicatorView's com.rd.PageIndicatorView, written for this app: only the members the app calls.
package com.rd

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of the attached ViewPager: the current page's dot is filled, the
 * others are outlined. Follows page changes and changes of the pager's adapter or its pages.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Dot radius, gap and stroke are fixed here, and no piv_ attributes from the layout are read,
     * unlike the library's PageIndicatorView, which takes its sizes and colours from those
     * attributes.
     */
    private val dotRadius = 4 * density
    private val dotGap = 8 * density
    private val strokeWidth = 1 * density

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = accentColor(context)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@PageIndicatorView.strokeWidth
        color = fillPaint.color
    }

    private var viewPager: ViewPager? = null
    private var adapter: PagerAdapter? = null
    private var count = 0
    private var selected = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selected = position
            invalidate()
        }
    }

    private val adapterListener = ViewPager.OnAdapterChangeListener { _, _, newAdapter -> watchAdapter(newAdapter) }

    private val pagesObserver = object : DataSetObserver() {
        override fun onChanged() = refresh()
        override fun onInvalidated() = refresh()
    }

    /** Shows the pages of [pager], replacing any pager attached before. */
    fun setViewPager(pager: ViewPager) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager?.removeOnAdapterChangeListener(adapterListener)
        viewPager = pager
        pager.addOnPageChangeListener(pageListener)
        pager.addOnAdapterChangeListener(adapterListener)
        watchAdapter(pager.adapter)
    }

    private fun watchAdapter(newAdapter: PagerAdapter?) {
        adapter?.unregisterDataSetObserver(pagesObserver)
        adapter = newAdapter
        newAdapter?.registerDataSetObserver(pagesObserver)
        refresh()
    }

    private fun refresh() {
        count = adapter?.count ?: 0
        selected = (viewPager?.currentItem ?: 0).coerceIn(0, maxOf(count - 1, 0))
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dotsWidth = if (count == 0) 0f else count * 2 * dotRadius + (count - 1) * dotGap
        val width = paddingLeft + paddingRight + Math.ceil(dotsWidth.toDouble()).toInt()
        val height = paddingTop + paddingBottom + Math.ceil((2 * dotRadius).toDouble()).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val dotsWidth = count * 2 * dotRadius + (count - 1) * dotGap
        val innerWidth = width - paddingLeft - paddingRight
        val innerHeight = height - paddingTop - paddingBottom
        val startX = paddingLeft + (innerWidth - dotsWidth) / 2 + dotRadius
        val cy = paddingTop + innerHeight / 2f
        for (i in 0 until count) {
            val cx = startX + i * (2 * dotRadius + dotGap)
            // The selected dot switches at once on onPageSelected; the library animates the change
            // as the pager scrolls.
            if (i == selected) {
                canvas.drawCircle(cx, cy, dotRadius, fillPaint)
            } else {
                canvas.drawCircle(cx, cy, dotRadius - strokeWidth / 2, strokePaint)
            }
        }
    }

    private companion object {
        /** The theme's accent colour, or dark grey when the theme sets none. */
        fun accentColor(context: Context): Int {
            val value = TypedValue()
            val found = context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
            return if (found && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                value.data
            } else {
                Color.DKGRAY
            }
        }
    }
}
