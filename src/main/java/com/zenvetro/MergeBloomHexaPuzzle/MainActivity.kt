/*
 * Sets up the only activity shown here: it draws edge to edge with the system bars hidden, starts
 * the ad controller, and then hands that controller to the Compose app root inside the theme.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.zenvetro.MergeBloomHexaPuzzle.ui.MergeBloomApp
import com.zenvetro.MergeBloomHexaPuzzle.ui.MergeBloomTheme

class MainActivity : ComponentActivity() {
    private lateinit var rewardedAds: RewardedAdsController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Bars stay hidden until the user swipes from an edge, and they hide again on their own
        // afterwards.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        // The controller is initialized before any content is set, so the consent request starts
        // at launch and screens receive a controller that is already loading.
        rewardedAds = RewardedAdsController(this).also { it.initialize() }

        setContent {
            MergeBloomTheme {
                MergeBloomApp(rewardedAds)
            }
        }
    }
}
