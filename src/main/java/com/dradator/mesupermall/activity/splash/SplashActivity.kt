package com.dradator.mesupermall.activity.splash

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.login.LoginActivity
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

/**
 * The launcher: shows progress while SplashPresenter stores the reference data, then moves on to
 * the login screen, which forwards a stored login to the main screen.
 */
class SplashActivity : AppCompatActivity(), SplashView {

    private lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        presenter = SplashPresenter(this)
        presenter.loadData()
    }

    override fun showProses() {
        progress_bar.visible()
    }

    override fun hideProses() {
        progress_bar.invisible()
    }

    override fun showSnackbar(message: String?) {
        snackbar(root_layout, message)
    }

    override fun toMainActivity() {
        startActivity<LoginActivity>()
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disposeService()
    }
}
