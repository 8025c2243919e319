/*
 * Enumerates nine screen identifiers, from Home through HowToPlay, as fixed constants.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

enum class BloomScreen {
    Home,
    Game,
    Result,
    Daily,
    Themes,
    Stats,
    Profile,
    Settings,
    HowToPlay,
}
