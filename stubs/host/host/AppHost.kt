/*
 * Stand-in for the Android device that hosts the app, written for this project: a launcher that
 * runs the app under Robolectric. stubs/host/start.sh starts it after the backend stand-in.
 *
 * It launches SplashActivity, follows every activity the app starts, and after each step writes a
 * PNG of the screen (and of a dialog on top of it) and the texts it shows under target/screens/.
 * Commands come one per line on standard input:
 *   type <id|#n> <text>     set the text of the EditText with that id, or of the n-th (from 0) one
 *   click <id|"text"> [n]   click the n-th (from 0) shown view with that id or text
 *   select <id> <position>  select a Spinner position
 *   scroll <id> <position>  scroll a list to that row
 *   menu <id>               choose an options menu item
 *   back                    close the dialog on top, else press back
 *   wait <ms>               let that much time pass
 */
package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradator.mesupermall.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    private val screens = File("target/screens")
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private var step = 0
    private var lastToast: CharSequence? = null

    @Test
    fun run() {
        screens.deleteRecursively()
        screens.mkdirs()
        startProviders()
        stack.addLast(Robolectric.buildActivity(SplashActivity::class.java).setup())
        report("start")
        settle()
        report("loading")
        for (command in generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            try {
                perform(command)
            } catch (e: Exception) {
                println("! $command: $e")
            }
            settle()
            if (stack.isEmpty()) break
            report(command)
        }
        println(if (stack.isEmpty()) "the app has closed" else "end of input")
        while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
    }

    private val activity: Activity get() = stack.last().get()

    /** Android creates the app's content providers as it starts; Robolectric waits for their first use. */
    private fun startProviders() {
        val application = RuntimeEnvironment.getApplication()
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
            .providers?.forEach { application.contentResolver.acquireContentProviderClient(it.authority)?.close() }
    }

    private fun perform(command: String) {
        // The command, its target (a word or a quoted text) and the rest of the line.
        val (verb, target, rest) = Regex("""(\S+)\s*("[^"]*"|\S*)\s*(.*)""").matchEntire(command)!!.destructured
        when (verb) {
            "type" -> field(target).setText(rest)
            "click" -> clickable(find(target, rest.toIntOrNull() ?: 0)).performClick()
            "select" -> (find(target, 0) as Spinner).setSelection(rest.toInt())
            "scroll" -> (find(target, 0) as RecyclerView).scrollToPosition(rest.toInt())
            "menu" -> shadowOf(activity).clickMenuItem(id(target))
            "back" -> topDialog()?.dismiss() ?: activity.onBackPressed()
            "wait" -> Thread.sleep(target.toLong())
            else -> println("! unknown command: $command")
        }
    }

    /** Runs the main looper, letting its clock follow real time, until the app has been quiet a while. */
    private fun settle() {
        var quiet = 0
        val deadline = System.currentTimeMillis() + 10_000
        while (stack.isNotEmpty() && quiet < 10 && System.currentTimeMillis() < deadline) {
            val looper = shadowOf(Looper.getMainLooper())
            quiet = if (looper.isIdle && !follow()) quiet + 1 else 0
            looper.idleFor(Duration.ofMillis(40))
            Thread.sleep(40)
        }
    }

    /** Starts the activities the app asked for and drops the finished ones; true when any changed. */
    private fun follow(): Boolean {
        var changed = false
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = application.nextStartedActivity ?: break
            changed = true
            val component = intent.component
            if (component == null) {
                // An intent for another app, such as the share sheet: the host shows what it carries.
                println("  intent ${intent.action} type=${intent.type} extras=${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) }}")
                continue
            }
            val clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.flags and clearTask == clearTask) {
                while (stack.isNotEmpty()) stack.removeLast().pause().stop().destroy()
            } else if (stack.isNotEmpty() && !activity.isFinishing) {
                stack.last().pause().stop()
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out Activity>
            stack.addLast(Robolectric.buildActivity(type, intent).setup())
        }
        stack.filter { it.get().isFinishing }.forEach { finished ->
            val wasTop = finished === stack.last()
            stack.remove(finished)
            finished.pause().stop().destroy()
            if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
            changed = true
        }
        return changed
    }

    private fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun roots(): List<View> = listOfNotNull(topDialog()?.window?.decorView, activity.window.decorView)

    private fun id(name: String): Int = activity.resources.getIdentifier(name, "id", activity.packageName)

    /** The n-th shown view with that id, or with that text when the name is in quotes. */
    private fun find(name: String, n: Int): View {
        val text = name.removeSurrounding("\"").takeIf { name.startsWith("\"") }
        val id = if (text == null) id(name) else 0
        val found = roots().flatMap { views(it) }.filter { view ->
            if (text != null) (view as? TextView)?.text?.toString() == text else view.id == id
        }
        return found.getOrNull(n) ?: error("no view $name #$n on ${activity.javaClass.simpleName}")
    }

    private fun field(name: String): EditText {
        val n = name.removePrefix("#").toIntOrNull()
        if (!name.startsWith("#") || n == null) return find(name, 0) as EditText
        return roots().first().let { views(it) }.filterIsInstance<EditText>()[n]
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        return v ?: view
    }

    private fun views(view: View): List<View> {
        if (!view.isShown) return emptyList()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }
        return listOf(view) + (children ?: emptyList())
    }

    private fun report(command: String) {
        step++
        val name = "%02d-%s".format(step, activity.javaClass.simpleName)
        val texts = roots().reversed().flatMap { views(it) }.filterIsInstance<TextView>()
            .filter { it.text.isNotBlank() }
            .map { view ->
                val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
                "$id: ${view.text}".replace("\n", " | ")
            }
        val toast = ShadowToast.getTextOfLatestToast()
        val lines = listOf("[$name] after: $command") + texts.map { "  $it" } +
            listOfNotNull(toast?.takeIf { it != lastToast }?.let { "  toast: $it" })
        lastToast = toast
        println(lines.joinToString("\n"))
        File(screens, "$name.txt").writeText(lines.joinToString("\n") + "\n")
        capture(activity.window.decorView, File(screens, "$name.png"))
        topDialog()?.window?.decorView?.let { capture(it, File(screens, "$name-dialog.png")) }
    }

    private fun capture(view: View, file: File) {
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
