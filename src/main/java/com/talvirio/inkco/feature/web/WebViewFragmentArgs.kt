/*
 * Holds the two string arguments of the web screen and converts them to and from a Bundle or a
 * SavedStateHandle, using the same title and url keys in every direction. Reading applies one rule
 * to each key: a missing key yields an empty string, while a key that is present with a null value
 * throws IllegalArgumentException.
 */
package com.talvirio.inkco.feature.web

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class WebViewFragmentArgs(
    val title: String = "",
    val url: String = "",
) : NavArgs {
    /**
     * The keys match WebViewFragment.ARG_TITLE and ARG_URL, so the fragment's readArguments can
     * read a bundle built here.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("title", this@WebViewFragmentArgs.title)
        putString("url", this@WebViewFragmentArgs.url)
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
        set("title", this@WebViewFragmentArgs.title)
        set("url", this@WebViewFragmentArgs.url)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val title: String
            // For example, an empty Bundle gives WebViewFragmentArgs("", ""), but a Bundle that
            // maps title to null fails here.
            if (bundle.containsKey("title")) {
                title = bundle.getString("title") ?: throw
                        IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                title = ""
            }
            val url: String
            if (bundle.containsKey("url")) {
                url = bundle.getString("url") ?: throw
                        IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                url = ""
            }
            return WebViewFragmentArgs(title, url)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
            // Declared nullable because the handle's getter returns a nullable value; the null
            // check below ensures only non-null strings reach the constructor.
            val title: String?
            if (savedStateHandle.contains("title")) {
                title = savedStateHandle["title"]
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                title = ""
            }
            val url: String?
            if (savedStateHandle.contains("url")) {
                url = savedStateHandle["url"]
                if (url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
                }
            } else {
                url = ""
            }
            return WebViewFragmentArgs(title, url)
        }
    }
}
