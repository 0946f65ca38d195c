/*
 * Base activity that shows cart and favorite menu items and keeps a count badge on the cart icon.
 * The count comes from the cart list that MeApiService fetches for the member id stored in Prefs.
 * The request runs on io threads and its result is handled on the main thread. It sums the
 * belanjaan entries over all tokosupplier groups and writes the total into a CountDrawable layer
 * of the cart icon. The fetch repeats when the menu is created and after each resume, each new
 * request disposing the previous one, and the last one is disposed in onDestroy.
 */
package com.dradator.mesupermall.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.favorite.FavoriteActivity
import com.dradator.mesupermall.activity.keranjang.KeranjangActivity
import com.dradator.mesupermall.api.MeApiService
import com.dradator.mesupermall.util.CountDrawable
import com.pixplicity.easyprefs.library.Prefs
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(){

    /**
     * Kept so the badge can be drawn when the async result arrives later; stays null until
     * onCreateOptionsMenu runs.
     */
    var defaultMenu: Menu? = null
    /**
     * Holds the current cart request; because it is lateinit, callers check isInitialized before
     * disposing it.
     */
    private lateinit var disposable: Disposable

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        updateOptionsMenu()
    }

    //menampilkan menu main.xml, yang berisi menu keranjang, menu favorite
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main, menu)
        // The menu is stored before updateOptionsMenu runs, because the result handler skips the
        // badge while defaultMenu is null.
        defaultMenu = menu!!
        updateOptionsMenu()
        return true
    }

    fun updateOptionsMenu() {
        // A newer count supersedes a request still running.
        if (::disposable.isInitialized) disposable.dispose()
        disposable = MeApiService.create().getKeranjangList(
            idMember = Prefs.getString("idmember", "")
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                { res ->
                    if (defaultMenu != null){
                        onPrepareOptionsMenu(defaultMenu)

                        // Example: two tokosupplier groups with 3 and 2 belanjaan give i = 5,
                        // shown on the badge as "5".
                        var i = 0
                        //foreach tokosupplier
                        res.tokosupplier.let {
                            it?.map { tokosupplier ->
                                i += tokosupplier?.belanjaan?.size!!
                            }
                        }
                        setCount(this, i.toString())
                    }
                },
                { e ->
                    println(e)
                    }
        )

    }

    /**
     * Cart and favorite open their screens with FLAG_ACTIVITY_SINGLE_TOP, so an instance already
     * on top of the stack gets onNewIntent instead of a second copy.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.menu_keranjang -> {
                val intent = Intent(this, KeranjangActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                true
            }
            R.id.menu_favorite -> {
                val intent = Intent(this, FavoriteActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Expects the cart icon from R.menu.main to be a LayerDrawable with an ic_group_count layer. A
     * CountDrawable already in that layer is reused with only its count changed; otherwise a new
     * one built from context is put in.
     */
    fun setCount(context: Context, count: String) {

        val menuItem = defaultMenu?.findItem(R.id.menu_keranjang)
        val icon = menuItem?.icon as LayerDrawable

        // Update LayerDrawable's BadgeDrawable
        var badge: CountDrawable?

        val reuse = icon.findDrawableByLayerId(R.id.ic_group_count)
        badge = if (reuse != null && reuse is CountDrawable) {
            reuse
        } else {
            CountDrawable(context)
        }
        badge.setCount(count)
        // Calling mutate keeps the layer change from reaching other users of the same drawable
        // state.
        icon.mutate()
        icon.setDrawableByLayerId(R.id.ic_group_count, badge)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Refetches the count each time the activity comes back, so a cart changed on another screen
     * is reflected in the badge.
     */
    override fun onPostResume() {
        super.onPostResume()
        updateOptionsMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::disposable.isInitialized) disposable.dispose()
    }
}
