/*
 * Shows one product image full screen with pinch zoom. The image URL arrives as the "imageURL"
 * intent extra, and Picasso loads it into the zoomable view with placeholder and error drawables.
 * The Up button closes the screen, and the URL is kept in the saved state bundle under that same
 * key.
 */
package com.dradator.mesupermall.activity.zoom

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dradator.mesupermall.R
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.Picasso
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ZoomActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything reads it; only onSaveInstanceState reads it afterwards.
     */
    private lateinit var urlImage : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get extra dari intent yang dipassing pada class sebelumnya
        urlImage = intent.getStringExtra("imageURL")

        // set content layout
        setContentView(R.layout.activity_image)

        // set appbar title and button back
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Detail Image Produk"

        // load image from picasso
        Picasso.get()
            .load(urlImage)
            .error(R.drawable.ic_broken_image)
            .placeholder(R.drawable.ic_placeholder)
            .into(findViewById<ZoomageView>(R.id.img_zoom))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow enabled in onCreate finishes the activity and reports the item as
            // handled.
            android.R.id.home -> {
                finish()
                true
            }else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Wraps the base context with ViewPump so its interceptors apply to views this activity
     * inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses the same key as the intent extra so both sources read alike.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("imageURL", urlImage)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            urlImage = savedInstanceState.getString("imageURL")
        }
    }
}
