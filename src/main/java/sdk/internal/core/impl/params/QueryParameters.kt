/*
 * Fetches the collector's map under the key's name on every call and wraps it as a JSONObject.
 */
package sdk.internal.core.impl.params

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

class ParameterKey(val name: String)

class QueryParameters(private val collector: ParameterCollectorIf, private val key: ParameterKey) {
    fun getParameters() = JSONObject(collector.getParameters(key.name))
}
