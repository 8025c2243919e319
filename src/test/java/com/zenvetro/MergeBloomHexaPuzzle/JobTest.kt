package com.zenvetro.MergeBloomHexaPuzzle

import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenvetro.MergeBloomHexaPuzzle.model.BloomCell
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.model.ProgressStore
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource

/**
 * Shared steps for the job tests: seed the app's own store, start MainActivity as Android would,
 * then press and read what a player presses and reads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<MainActivity>? = null
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val saved: PlayerProgress get() = ProgressStore(context).load()
    /** Moves left after the last tap of [playToEnd]. */
    var movesAtEnd = -1

    /** Seeds progress (if given), gives the device a validated network (if online), starts the app. */
    fun start(progress: PlayerProgress? = null, online: Boolean = false) {
        progress?.let { ProgressStore(context).save(it) }
        if (online) goOnline()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    fun restart() {
        scenario?.close()
        start()
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    fun goOnline() {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun systemBack() {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    /** Clicks the control with this text, scrolling it into view first where it sits in a scrolling page. */
    fun tap(text: String) {
        val node = compose.onNodeWithText(text)
        if (generateSequence(node.fetchSemanticsNode().parent) { it.parent }.any { SemanticsActions.ScrollBy in it.config }) {
            node.performScrollTo()
        }
        node.performClick()
    }

    /** A message shows; a tap clears it, so it covers no control the next step presses. */
    fun message(text: String) {
        tap(text)
        gone(text)
    }

    fun shows(text: String) = compose.onNodeWithText(text).assertExists()
    fun gone(text: String) = compose.onNodeWithText(text).assertDoesNotExist()
    fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The value shown under a stat label (the text that follows the label on screen). */
    fun stat(label: String): String {
        val node = compose.onNodeWithText(label, useUnmergedTree = true).fetchSemanticsNode()
        val siblings = node.parent!!.children
        return siblings[siblings.indexOfFirst { it.id == node.id } + 1].config[SemanticsProperties.Text].first().text
    }

    /** The board as drawn: each "Cell q,r" with the value shown in it, or null when empty. */
    fun board(): Map<BloomCell, Int?> =
        compose.onAllNodes(hasContentDescription("Cell ", substring = true)).fetchSemanticsNodes().associate { node ->
            val (q, r) = node.config[SemanticsProperties.ContentDescription].first().removePrefix("Cell ").split(",")
            BloomCell(q.toInt(), r.toInt()) to node.config.getOrElseNullable(SemanticsProperties.Text) { null }?.firstOrNull()?.text?.toInt()
        }

    fun tapCell(cell: BloomCell) {
        compose.onNodeWithContentDescription("Cell ${cell.q},${cell.r}").performScrollTo().performClick()
    }

    /**
     * Plays like a cautious player: places the next value on an empty cell with no equal
     * neighbour where there is one, until the Result screen shows. Returns true for a win.
     */
    fun playToEnd(): Boolean {
        repeat(100) {
            if (has("Level Complete!")) return true
            if (has("Garden Resting")) return false
            val cells = board()
            val next = stat("Up next").toInt()
            val empty = cells.filterValues { it == null }.keys
            val cell = empty.firstOrNull { e -> with(MergeGame) { e.neighbors() }.none { cells[it] == next } } ?: empty.first()
            movesAtEnd = stat("Moves").toInt() - 1
            tapCell(cell)
        }
        throw AssertionError("the run did not end on the Result screen")
    }
}

/**
 * The Result screen does not scroll, and its buttons lie below Robolectric's default 470dp-high
 * screen; tests that use them run on a common phone size.
 */
const val PHONE = "w360dp-h800dp"

/** Lets MediaPlayer.create find R.raw.ambient_bloom under Robolectric; returns the players made. */
fun recordMusicPlayers(context: Context): List<Pair<MediaPlayer, ShadowMediaPlayer>> {
    val uri = "android.resource://${context.packageName}/${R.raw.ambient_bloom}"
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), ShadowMediaPlayer.MediaInfo(1_000, 0))
    val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()
    ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
    return players
}
