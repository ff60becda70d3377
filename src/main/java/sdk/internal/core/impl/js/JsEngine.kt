/*
 * Two seams: one runs a script, the other exposes an object to scripts under a name.
 */
package sdk.internal.core.impl.js

interface JsEngine {
    fun evaluate(script: String)
}

interface JsBridge {
    fun addJavascriptInterface(obj: Any, name: String)
}
