/*
 * Fulfils both seams with one WebView. JavaScript is enabled at construction so that later scripts
 * run.
 */
package sdk.internal.core.impl.js

import android.webkit.WebView

/** The engine: a WebView, used on the main thread. */
class WebViewJsEngine(private val webView: WebView) : JsEngine, JsBridge {

    init {
        webView.settings.javaScriptEnabled = true
    }

    /**
     * The null callback means any result of the script is discarded.
     */
    override fun evaluate(script: String) = webView.evaluateJavascript(script, null)

    override fun addJavascriptInterface(obj: Any, name: String) = webView.addJavascriptInterface(obj, name)
}
