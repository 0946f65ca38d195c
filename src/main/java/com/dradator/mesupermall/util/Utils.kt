package com.dradator.mesupermall.util

import android.content.Context
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import io.github.inflationx.calligraphy3.TypefaceUtils
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.util.Locale

/**
 * The font that the application sets as the default of every inflated view.
 */
private const val APP_FONT = "Cantarell-Regular.otf"

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

// The same calls in function form; the JVM names keep them apart from the extensions.
@JvmName("visibleView")
fun visible(view: View) = view.visible()

@JvmName("invisibleView")
fun invisible(view: View) = view.invisible()

fun View.snackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}

/**
 * A null message shows nothing.
 */
@JvmName("snackbarView")
fun snackbar(view: View, message: String?) {
    message?.let { view.snackbar(it) }
}

/**
 * For example, 150000.0 gives "Rp150.000,00".
 */
fun formatRupiah(number: Double): String {
    return NumberFormat.getCurrencyInstance(Locale("in", "ID")).format(number)
}

/**
 * Tabs are built in code, so the default font set through ViewPump does not reach their labels.
 */
fun TabLayout.setTabFont(context: Context) {
    val typeface = TypefaceUtils.load(context.assets, APP_FONT)
    val tabs = getChildAt(0) as ViewGroup
    for (i in 0 until tabs.childCount) {
        val tab = tabs.getChildAt(i) as ViewGroup
        for (j in 0 until tab.childCount) {
            (tab.getChildAt(j) as? TextView)?.typeface = typeface
        }
    }
}

fun CollapsingToolbarLayout.setFontToolbar(context: Context) {
    val typeface = TypefaceUtils.load(context.assets, APP_FONT)
    setCollapsedTitleTypeface(typeface)
    setExpandedTitleTypeface(typeface)
}

/**
 * The folder of the image being shared; the file provider's paths cover it.
 */
fun imageDir(): String {
    return Environment.getExternalStorageDirectory().absolutePath + File.separator + "MeSupermall"
}

/**
 * Writes the body to supermall.png under imageDir(), replacing the previous image. Returns false
 * when there is no body or the file cannot be written.
 */
fun writeResponseBodyToDisk(context: Context, body: ResponseBody?): Boolean {
    if (body == null) return false
    return try {
        val dir = File(imageDir())
        dir.mkdirs()
        File(dir, "supermall.png").outputStream().use { output ->
            body.byteStream().use { input -> input.copyTo(output) }
        }
        true
    } catch (e: IOException) {
        false
    }
}
