/*
 * Wraps the fragment's renderState in a suspend function value that renders each
 * PhotoSelectUiState it receives.
 */
package com.talvirio.inkco.feature.photo

private class PhotoSelectStateRenderer(
    private val fragment: PhotoSelectFragment,
) : suspend (PhotoSelectUiState) -> Unit {
    override suspend fun invoke(state: PhotoSelectUiState) {
        with(fragment) { renderState(state) }
    }
}
