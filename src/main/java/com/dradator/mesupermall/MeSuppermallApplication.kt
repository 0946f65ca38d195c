/*
 * Sets up app-wide services once per process before any activity runs: the Realm database, the
 * Prefs key-value store and default-font injection through ViewPump. Later code relies on this
 * order, since Realm.getDefaultInstance, Prefs reads and font wrapping in activities only work
 * after these calls.
 */
package com.dradator.mesupermall

import android.app.Application
import android.content.Context

import com.pixplicity.easyprefs.library.Prefs

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.realm.Realm
import io.realm.RealmConfiguration

class MeSuppermallApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Realm.init(this)

        val realmConfig = RealmConfiguration.Builder()
                .name("me-mall.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build()

        Realm.getInstance(realmConfig)
        Realm.setDefaultConfiguration(realmConfig)

        Prefs.Builder()
            .setContext(this)
            .setMode(Context.MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()

        // Activities must wrap their base context with ViewPumpContextWrapper for this default
        // font to reach their views.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("Cantarell-Regular.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())
    }

}
