/*
 * Callable that takes a ThemeOption and passes it unchanged to unlockOrSelectTheme on the held
 * state.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class UnlockOrSelectThemeRef22(
    private val state: BloomAppState,
) : (ThemeOption) -> Unit {
    override fun invoke(theme: ThemeOption) {
        state.unlockOrSelectTheme(theme)
    }
}
