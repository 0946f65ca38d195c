/*
 * Shows one banner slide's image in a pager page. newInstance stores the slide in the fragment's
 * arguments as a Serializable, and onViewCreated reads it back and loads its thumb with Picasso.
 */
package com.dradator.mesupermall.activity.fragment.beranda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.model.SlideRes
import com.squareup.picasso.Picasso

class BannerFragment: Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(slideRes: SlideRes.Slide?): BannerFragment {
            val fragment = BannerFragment()
            val bundle = Bundle()
            // The key must match the one read in onViewCreated. Arguments are kept when the
            // fragment is recreated, so the slide outlives a rebuild.
            bundle.putSerializable("slide", slideRes)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val slide = arguments?.getSerializable("slide") as SlideRes.Slide

        // A square accent-coloured tile reading "ME" shows while loading, and one reading "ME!"
        // replaces it if the load fails.
        Picasso.get()
            .load("https://mall.example/${slide.thumb}")
            .placeholder(ShapeTextDrawable(
                    shape = ShapeForm.SQUARE,
                    colorId = R.color.colorAccent,
                    text = "ME",
                    textSize = 100
            ))
            .error(ShapeTextDrawable(
                    shape = ShapeForm.SQUARE,
                    colorId = R.color.colorAccent,
                    text = "ME!",
                    textSize = 100
            ))
            .into(requireView().findViewById<ImageView>(R.id.imgBanner))

        requireView().findViewById<RelativeLayout>(R.id.rootBanner).setOnClickListener {

        }



    }
}
