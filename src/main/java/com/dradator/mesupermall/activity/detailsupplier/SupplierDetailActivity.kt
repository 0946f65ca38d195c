/*
 * Shows one supplier's details, lets the member open a chat with that supplier, and handles
 * product actions raised by the sub-category fragments. onCreate reads the supplier id from the
 * intent, builds the presenter and asks it for details. The presenter answers through the
 * SupplierDetailView methods: showDetail, showErrorSnackbar, the loading toggles, hideChatDialog
 * and updateCart. showDetail stores the supplier in data, and onFavoriteClicked reads that field
 * later. Sharing first downloads the product thumbnail and writes it to disk, then sends it out
 * through an ACTION_SEND intent.
 */
package com.dradator.mesupermall.activity.detailsupplier

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.content.FileProvider

import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.google.android.material.appbar.AppBarLayout
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailchat.NewChatDialog
import com.dradator.mesupermall.activity.detailsupplier.produk.SubKategoriProdukFragment
import com.dradator.mesupermall.activity.detailsupplier.produk.SubKategoriProdukFragmentPagerAdapter
import com.dradator.mesupermall.activity.zoom.ZoomActivity
import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.base.BaseActivity
import com.dradator.mesupermall.model.sub.Product
import com.dradator.mesupermall.model.sub.Supplier
import com.dradator.mesupermall.util.formatRupiah
import com.dradator.mesupermall.util.imageDir
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.setFontToolbar
import com.dradator.mesupermall.util.setTabFont
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.dradator.mesupermall.util.writeResponseBodyToDisk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso

import java.io.File

import kotlinx.android.synthetic.main.activity_supplier_detail.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.jetbrains.anko.AnkoContext

class SupplierDetailActivity : BaseActivity(), SupplierDetailView,
    SubKategoriProdukFragment.OnFragmentInteractionListener {
    /**
     * Created in onCreate. Every detail, chat, cart and favorite request goes through it.
     */
    private lateinit var presenter: SupplierDetailPresenter
    private lateinit var idSupplier: String
    /**
     * Assigned only in showDetail, so favoriting reads whatever supplier was shown last.
     */
    private lateinit var data: Supplier
    /**
     * Replaced by a new dialog on each chat button click. hideChatDialog dismisses the most recent
     * one.
     */
    private lateinit var chatDialog: NewChatDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This id is reused for the detail request, the reload button, new chats and cart
        // additions.
        idSupplier = intent.getStringExtra("idSupplier")
        setContentView(R.layout.activity_supplier_detail)

        presenter = SupplierDetailPresenter(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The result arrives later through showDetail, or through showErrorSnackbar on failure.
        presenter.getDetailSupplier(idSupplier)

        btn_chat.setOnClickListener {
            chatDialog = NewChatDialog(AnkoContext.create(this, main_content))
            chatDialog.okButton.setOnClickListener {
                val isiPesan = chatDialog.isiPesanText.text.toString()
                val subjectChat = chatDialog.subjectPesanText.text.toString()
                // An empty string is used when no member is stored in preferences.
                val idMember = Prefs.getString("idmember", "")
                val namaMember = Prefs.getString("nama", "")

                // The dialog stays open here. Closing it after sending is left to hideChatDialog.
                presenter.chatBaru(subjectChat, isiPesan, idMember, namaMember, idSupplier)
            }

            chatDialog.cancelButton.setOnClickListener {
                chatDialog.dialog.dismiss()
            }
        }
    }

    override fun showErrorSnackbar(message: String?) {
        // A null message changes nothing. Otherwise the reload button and not-found text appear,
        // and tapping reload hides both and requests the same supplier again.
        message?.let {
            btn_reload.visible()
            tvInfoShow()
            btn_reload.setOnClickListener {
                btn_reload.invisible()
                tvInfoHide()
                presenter.getDetailSupplier(idSupplier)
            }
            main_content.snackbar(message)
        }
    }

    override fun hideChatDialog() {
        chatDialog.dialog.dismiss()
    }

    override fun showDetail(list: List<Supplier>?) {
        // Only the first supplier is shown. A null or empty list leaves the screen empty.
        data = list?.getOrNull(0) ?: return

        // The placeholder and error image show the first character of namausaha on a square. A
        // null namausaha turns into the text "null".
        Picasso.get()
            .load("https://shop.example/ecommerce/" + data.imgthumb)
            .placeholder(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = data.namausaha?.get(0).toString(), textSize = 32))
            .error(ShapeTextDrawable(ShapeForm.SQUARE, R.color.colorAccent, text = data.namausaha?.get(0).toString(), textSize = 32))
            .into(img_supplier)


        setTitleAppbar(data.namausaha)

        tv_email.text = "Email: ${data.email}"
        // A leading 0 is added to the stored number, so phone 8123 shows as "Telepon: 08123".
        tv_telepon.text = "Telepon: 0${data.phone}"

        val jam = "Jam Buka: ${data.buka} s.d ${data.tutup}"
        val alamat = "${data.alamat} ${data.namakota} ${data.namaprovinsi}"

        tv_jam.text = jam
        tv_alamat.text = alamat

        val subkategori = data.subkategori
        // The adapter gets the supplier's subkategori list. setupWithViewPager then builds tabs
        // from it, and the font is applied only after those tabs exist.
        viewpager.adapter = SubKategoriProdukFragmentPagerAdapter(supportFragmentManager, subkategori)
        tab_sub_kategori.setupWithViewPager(viewpager)

        tab_sub_kategori.setTabFont(this)

    }

    // Shows the title only while the app bar is fully collapsed
    private fun setTitleAppbar(title: String?) {
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var scrollRange = -1
            var isShow = true
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // totalScrollRange is read once, on the first offset callback.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // The bar is fully collapsed when the offset equals minus the range. For example,
                // range 300 and offset -300 give 0, so the title is shown.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.title = title
                    collapsing_toolbar.setFontToolbar(this@SupplierDetailActivity)
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar.title = " "
                    isShow = false
                }
            }
        })
    }

    override fun onShareItemClicked(produk: Product?) {
        val call = MeApiService.create()
            .downloadFile("https://shop.example/ecommerce/${produk?.thumb}")
        call.enqueue(object : Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Sharing starts only after the body has been written to disk. An unsuccessful
                // response or a network failure tells the user sharing failed.
                if (response.isSuccessful) {
                    // Returns whether the body was written. Only a true result leads to the share
                    // intent.
                    val isFileDownload = writeResponseBodyToDisk(this@SupplierDetailActivity, response.body())
                    Log.d("File download? ", isFileDownload.toString())
                    when {
                        isFileDownload -> shareImage(produk)
                        else -> showSnackbar("Gagal sharing!")
                    }
                } else showSnackbar("Gagal sharing!")
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d("File download Failure? ", t.localizedMessage)
                showSnackbar("Gagal sharing!")
            }
        })
    }

    private fun shareImage(produk: Product?) {
        // The path is fixed and does not depend on the product, so shareImage reads the same file
        // name on every share.
        val imageFile = File(imageDir() + File.separator + "supermall.png")

        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this.applicationContext,
                packageName + ".file.provider", imageFile)
        } else Uri.fromFile(imageFile)

        val intent = Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, uri)
            // The shared text is the product name, the price formatted by formatRupiah, and the
            // description, each on its own line.
            putExtra(Intent.EXTRA_TEXT,
                "${produk?.nama}\nHarga: ${formatRupiah(produk?.harga!!.toDouble())}" +
                        "\n${produk.deskripsi}")
            type = "image/*"
        }
        startActivity(intent)
    }

    override fun onImageClicked(produk: Product?) {
        // The zoom screen gets the raw image path, not the thumbnail used for sharing.
        val intent = Intent(this, ZoomActivity::class.java)
            .putExtra("imageURL", "https://shop.example/ecommerce/" + produk?.raw)

        startActivity(intent)
    }

    override fun onKeranjangClicked(produk: Product?) {
        val idMember = Prefs.getString("idmember", "")
        // The cart request uses the id from the intent, not data.idsupplier.
        presenter.getTambahKeranjang(produk, idSupplier, idMember)
    }

    override fun onFavoriteClicked(produk: Product?) {
        // The snackbar is shown right after the call, without waiting on any result from the
        // presenter.
        presenter.saveToRealm(produk, data.idsupplier, data.namausaha, data.namakota)
        showSnackbar("Berhasil ditambahkan ke Favorite")
    }

    override fun tvInfoShow() {
        tv_not_found.visible()
    }

    override fun tvInfoHide() {
        tv_not_found.invisible()
    }

    override fun showSnackbar(message: String?) {
        message?.let { main_content.snackbar(message) }
    }

    override fun updateCart() {
        // Rebuilds the options menu after the presenter reports a cart change.
        updateOptionsMenu()
    }

    override fun showLoading() {
        progress_bar.visible()
    }

    override fun hideLoading() {
        progress_bar.invisible()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Kept so onRestoreInstanceState can reassign it after the activity is recreated.
        outState?.putString("idSupplier", idSupplier)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            // This runs after onCreate, so the saved value replaces the one read from the intent.
            idSupplier = it.getString("idSupplier")!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the presenter can release its pending work when the
        // screen ends.
        presenter.pauseDispose()
    }
}
