/*
 * Launches MainActivity through a compose rule, then checks the Home screen, the looping ambient
 * music and the ad banner, writes a screenshot and prints every text on screen. The RuleChain
 * fixes the order: the ExternalResource registers the music track and the player listener before
 * the compose rule starts the activity, so the player made at launch is captured. Native graphics
 * mode lets root.draw render real pixels into the bitmap.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/**
 * Job 1, and the README's start command: MainActivity starts as Android would, the Home screen
 * draws with the banner below it while the ambient music plays in a loop, a screenshot goes to
 * target/home.png and the texts on screen are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    /**
     * Filled in by the rule's before() and read only after the activity has started.
     */
    private var music: List<Pair<MediaPlayer, ShadowMediaPlayer>> = emptyList()
    /**
     * This is not a rule on its own; it runs only as the inner link of the chain below.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    // The ambient track is made known to Robolectric's MediaPlayer before the activity starts.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Only the application context is needed here, because the activity is not running
            // yet.
            music = recordMusicPlayers(ApplicationProvider.getApplicationContext())
        }
    }).around(compose)

    @Test
    fun startShowsHomeWithBanner() {
        compose.onNodeWithText("Play Level 1").assertExists()
        compose.onNodeWithText("Claim").assertExists()
        // single() fails if launch made no player or more than one.
        val (player, shadow) = music.single()
        assertTrue("ambient music loops", player.isLooping)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)

        val root = compose.activity.window.decorView
        // runOnIdle runs once Compose is idle, so the views are measured and laid out before their
        // height is read and the decor view is drawn.
        compose.runOnIdle {
            val banner = findView(root) { it is AdView }
            assertTrue("banner strip is laid out", banner != null && banner.height > 0)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory of the test run.
            File("target").mkdirs()
            File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The unmerged tree lists every text node on its own instead of folding it into its
        // parent's merged node.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .map { node -> node.config[SemanticsProperties.Text].joinToString(" ") }
        println("Screenshot: target/home.png\nOn screen:\n" + texts.joinToString("\n") { "  $it" })
    }

    /**
     * Searches depth-first, testing each parent before its children, and returns the first view
     * that matches.
     */
    private fun findView(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
