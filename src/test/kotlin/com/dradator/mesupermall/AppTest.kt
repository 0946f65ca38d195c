package com.dradator.mesupermall

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.dradator.mesupermall.api.MeApiService
import com.pixplicity.easyprefs.library.Prefs
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs each test against a fresh backend stand-in on this machine, seeded from stubs/backend, with
 * the app started as Android starts it (its content providers first).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var backend: Backend
    protected var port = 0
    protected val api: MeApiService by lazy { MeApiService.create() }
    /** Errors that no callback of the app took: on a device each one ends the app. */
    protected val crashes = mutableListOf<Throwable>()

    @Before
    fun startBackend() {
        running.set(0)
        RxJavaPlugins.setErrorHandler { crashes += it }
        // Material keeps the snackbar on screen in a singleton, whose timeout left with the last test.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        backend = Backend(File("stubs/backend/seed.json"))
        port = backend.start(port)
        System.setProperty("mesupermall.api", "http://localhost:$port/api/")
        val application = RuntimeEnvironment.getApplication()
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
            .providers?.forEach { application.contentResolver.acquireContentProviderClient(it.authority)?.close() }
    }

    @After
    fun stopBackend() = backend.stop()

    /** The seeded member, as LoginPresenter stores a good login. */
    protected fun loginAsBudi() {
        Prefs.putString("idmember", "1")
        Prefs.putString("nama", "Budi Santoso")
        Prefs.putBoolean("isLogin", true)
    }

    /**
     * Runs the main looper, its clock following real time, until no Rx work (the app's requests
     * and their answers) is left and the looper has nothing due soon (animations run to their end;
     * a snackbar's timeout is further off).
     */
    protected fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        val deadline = System.currentTimeMillis() + 10_000
        while (quiet < 4 && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(25))
            Thread.sleep(10)
            val next = looper.nextScheduledTaskTime.toMillis()
            val soon = next != 0L && next - SystemClock.uptimeMillis() < 400
            quiet = if (running.get() == 0 && looper.isIdle && !soon) quiet + 1 else 0
        }
    }

    protected inline fun <reified A : Activity> launch(intent: Intent? = null): A {
        val activity = Robolectric.buildActivity(A::class.java, intent).setup().get()
        settle()
        return activity
    }

    protected fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    protected fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The texts shown on the activity and the dialog over it. */
    protected fun Activity.texts(): List<String> =
        listOfNotNull(window.decorView, topDialog()?.window?.decorView).flatMap { shown(it) }
            .filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** The shown views with that id, on the activity and the dialog over it, in screen order. */
    protected fun <V : View> Activity.all(id: Int): List<V> =
        listOfNotNull(topDialog()?.window?.decorView, window.decorView).flatMap { shown(it) }
            .filter { it.id == id }.map {
                @Suppress("UNCHECKED_CAST")
                it as V
            }

    protected fun Activity.click(id: Int, n: Int = 0) {
        all<View>(id)[n].performClick()
        settle()
    }

    /**
     * Taps [id] on the sheet [tag] and closes the sheet before the answer comes; returns the errors
     * that no callback of the app took.
     */
    protected fun FragmentActivity.tapThenCloseSheet(id: Int, tag: String): List<Throwable> {
        all<View>(id)[0].performClick()
        supportFragmentManager.run { (findFragmentByTag(tag) as DialogFragment).dismiss(); executePendingTransactions() }
        settle()
        return crashes
    }

    /** Clicks the row showing that text. */
    protected fun Activity.clickText(text: String) {
        var view: View? = listOfNotNull(topDialog()?.window?.decorView, window.decorView).flatMap { shown(it) }
            .first { (it as? TextView)?.text?.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    private fun shown(view: View): List<View> {
        if (!view.isShown) return emptyList()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } }
        return listOf(view) + children.orEmpty()
    }

    companion object {
        /**
         * Rx tasks running now. A task counts once it starts, so one cancelled before it starts
         * leaves no count behind; an answer's delivery is queued on the looper before the request's
         * task ends.
         */
        private val running = AtomicInteger()

        init {
            RxJavaPlugins.setScheduleHandler { task ->
                Runnable {
                    running.incrementAndGet()
                    try {
                        task.run()
                    } finally {
                        running.decrementAndGet()
                    }
                }
            }
        }
    }
}
