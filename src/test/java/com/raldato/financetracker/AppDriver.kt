/*
 * Drives MainActivity under Robolectric as a user would, against a BackendStub, by reading and
 * acting on the Compose semantics tree of every attached window. The constructor installs a
 * per-window recomposer on a looper-driven frame clock, optionally stores a session, records each
 * new view root and then launches. Relaunch, seed and every action end in idle, which advances the
 * paused main looper and lays out each window. Lookups find nodes by contained or exact text, and
 * close undoes the global settings so the next test starts fresh.
 */
package com.raldato.financetracker

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.BackendStub
import com.raldato.financetracker.auth.data.SecureStorage
import com.raldato.financetracker.data.local.AppDatabase
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Frames every 16 ms of the main looper's clock. */
private object LooperFrameClock : MonotonicFrameClock {
    /**
     * Each frame is posted 16 ms ahead on the main looper, so it fires only when the looper's
     * clock passes that point, as idleFor in idle makes it do. The time given to onFrame is uptime
     * turned into nanoseconds, so 1000 ms becomes 1 000 000 000.
     */
    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = suspendCancellableCoroutine { co ->
        val handler = Handler(Looper.getMainLooper())
        // runCatching carries an exception thrown by onFrame back to the waiting coroutine instead
        // of letting it escape on the looper.
        val frame = Runnable { co.resumeWith(runCatching { onFrame(SystemClock.uptimeMillis() * 1_000_000) }) }
        handler.postDelayed(frame, 16)
        // A cancelled wait takes its frame off the queue, so onFrame never runs for a caller that
        // has gone.
        co.invokeOnCancellation { handler.removeCallbacks(frame) }
    }
}

/**
 * Runs the app as a user would: MainActivity launched under Robolectric against the stand-in backend,
 * driven through the Compose semantics tree of every window it shows. [signedIn] starts it with the
 * session of a user "Ana" (ana@example.com) that the backend knows.
 */
@OptIn(InternalComposeUiApi::class)
class AppDriver(intent: Intent? = null, signedIn: Boolean = false) : AutoCloseable {
    /**
     * Started first so its url can be published further down in init, before the activity is
     * built.
     */
    val backend: BackendStub = BackendStub.start(0)
    /**
     * Holds every Compose view root created since construction, including ones that later detach.
     * Each use filters to attached roots, so closed dialogs and destroyed activities drop out.
     */
    private val roots = mutableListOf<ViewRootForTest>()
    /**
     * Set by relaunch, which init calls last, so it is initialised once construction ends.
     */
    lateinit var controller: ActivityController<MainActivity>

    init {
        // The property is set before launching, which is the last step of init.
        System.setProperty("backend.url", backend.url())
        // Each window recomposes on the main looper with frames every 16 ms of the looper's clock,
        // so work repeated every frame (a popup tracking its position) runs once an idle step.
        WindowRecomposerPolicy.setFactory { view ->
            val context = Dispatchers.Main + LooperFrameClock
            // The recomposer's loop runs in its own scope on the same context, so cancelling both
            // on detach stops recomposition for that window alone.
            Recomposer(context).also { recomposer ->
                val job = CoroutineScope(context).launch { recomposer.runRecomposeAndApplyChanges() }
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        recomposer.cancel()
                        job.cancel()
                    }
                })
            }
        }
        // The session is stored before the first launch, so MainActivity starts already signed in.
        if (signedIn) {
            SecureStorage(RuntimeEnvironment.getApplication())
                .saveSession(backend.signUp("ana@example.com", "Ana", "secret1"), "Ana")
        }
        // Registered just before launching, so the activity's own root and every popup or dialog
        // root after it are recorded.
        ViewRootForTest.onViewCreatedCallback = { roots.add(it) }
        relaunch(intent)
    }

    /** Closes the activity shown, if any, and starts MainActivity again with [intent]. */
    fun relaunch(intent: Intent? = null) {
        // The previous activity goes through pause, stop and destroy first; on the first call from
        // init there is none.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // setup takes the new activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
    }

    /**
     * Read anew on every access, so after relaunch it returns the new activity.
     */
    val activity: MainActivity get() = controller.get()

    /** Writes through the app's own injected repositories, then lets the screens catch up. */
    fun seed(block: suspend MainActivity.() -> Unit) {
        // Runs on the test thread with the current activity as receiver and blocks until block
        // returns.
        runBlocking { activity.block() }
        idle()
    }

    /**
     * Lets frames, coroutines and the database and network threads run for at least [millis] of
     * real time, spread over twenty steps, while the looper's clock moves one second whatever the
     * machine's speed: a screen transition (700 ms) always ends, as a user's pause would let it,
     * and a message that a click shows (a snackbar lasts four seconds) is still there at the next look.
     */
    fun idle(millis: Long = 200) {
        // Each step advances the looper 50 ms, so twenty steps move its clock one second whatever
        // millis is. Real time is paced separately below.
        val start = System.currentTimeMillis()
        for (step in 1..20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Nothing draws here, so layout (and with it lazy lists' items) runs on request.
            roots.filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
            // Sleeps until this step's share of millis has passed since start, and always at least
            // 1 ms. With millis 200, step 1 aims at 10 ms and step 20 at 200 ms; a late step
            // leaves the next one only 1 ms.
            Thread.sleep(maxOf(1, start + millis * step / 20 - System.currentTimeMillis()))
        }
    }

    /**
     * Collects nodes depth-first, each parent before its children, over the attached windows in
     * creation order. The first() lookups below therefore favour earlier windows and outer nodes.
     */
    private fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { all.add(n); n.children.forEach { walk(it) } }
        roots.filter { it.view.isAttachedToWindow }.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return all
    }

    /**
     * Lists a node's strings: its Text entries, then its content descriptions, then its editable
     * text if it has any. An empty list means the node shows nothing.
     */
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every text on screen, one node a line. */
    fun screenText(): String = nodes().mapNotNull { n -> texts(n).takeIf { it.isNotEmpty() }?.joinToString(" | ") }.joinToString("\n")

    /**
     * Matches a substring of any of a node's strings. click and the field lookups instead need a
     * whole string to match.
     */
    fun shows(text: String): Boolean = nodes().any { n -> texts(n).any { it.contains(text) } }

    /** Waits up to ten seconds for [text] to show, or with [gone], to be gone. */
    fun waitFor(text: String, gone: Boolean = false) {
        val end = System.currentTimeMillis() + 10_000
        // Loops while the presence of text differs from what is awaited. Each pass spends 50 ms of
        // real time and one second of looper time.
        while (shows(text) == gone) {
            check(System.currentTimeMillis() < end) { "\"$text\" never ${if (gone) "went" else "showed"}; the screen shows:\n${screenText()}" }
            idle(50)
        }
    }

    fun click(text: String) {
        waitFor(text)
        // waitFor only proves that some node contains text. This lookup needs a node whose string
        // equals text and which is clickable itself; first throws NoSuchElementException if there
        // is none.
        val node = nodes().first { n -> texts(n).any { it == text } && SemanticsActions.OnClick in n.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun nodeShowing(text: String): SemanticsNode {
        waitFor(text)
        // Returns the first node, in tree order, with a string equal to text; it need not be
        // clickable.
        return nodes().first { n -> texts(n).any { it == text } }
    }

    private fun clickNode(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Clicks the control [offset] places after (or before) the text [text] among its siblings, for controls with no text. */
    fun clickNear(text: String, offset: Int) {
        val node = nodeShowing(text)
        val siblings = node.parent!!.children
        // The index is the node's place among its parent's children plus offset: 1 is the next
        // sibling, -1 the previous one. An index outside the list throws.
        clickNode(siblings[siblings.indexOfFirst { it.id == node.id } + offset])
    }

    /** Clicks the [index]th control inside the element that shows [text]. */
    fun clickInside(text: String, index: Int) {
        // Only direct children that are themselves clickable are counted, so index 0 is the first
        // clickable child.
        clickNode(nodeShowing(text).children.filter { SemanticsActions.OnClick in it.config }[index])
    }

    /** Types [value] into the field [offset] places after the text [text] among its siblings. */
    fun typeNear(text: String, offset: Int, value: String) {
        val node = nodeShowing(text)
        val siblings = node.parent!!.children
        // The sibling is found as in clickNear. SetText is then called on it, and a sibling
        // without that action throws.
        siblings[siblings.indexOfFirst { it.id == node.id } + offset].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        // A short idle is enough here, since it still moves the looper a full second.
        idle(50)
    }

    private fun fieldNode(label: String): SemanticsNode {
        waitFor(label)
        // The string equal to label and the SetText action must be on the same node; a label drawn
        // as a separate node does not match.
        return nodes().first { n -> texts(n).any { it == label } && SemanticsActions.SetText in n.config }
    }

    /** Types [value] into the field labelled [label], replacing what it held. */
    fun type(label: String, value: String) {
        fieldNode(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle(50)
    }

    /** The text that the field labelled [label] shows. */
    fun field(label: String): String = fieldNode(label).config[SemanticsProperties.EditableText].text

    override fun close() {
        // The activity goes down first, so its windows detach and the listener set in init cancels
        // their recomposers.
        controller.pause().stop().destroy()
        // Compose's main dispatcher is shared by every test: it must finish what it queued before
        // Robolectric clears the looper, or it waits on that work forever in the next test.
        idle(300)
        ViewRootForTest.onViewCreatedCallback = null
        // Restores the default factory, so windows created later recompose under the usual
        // lifecycle-aware policy.
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        backend.stop()
        System.clearProperty("backend.url")
        // The database instance outlives the test's application; the next test opens its own.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let { field ->
            (field.get(null) as AppDatabase?)?.close()
            field.set(null, null)
        }
    }
}
