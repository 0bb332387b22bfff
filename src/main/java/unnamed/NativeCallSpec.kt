/*
 * Holds the target, handler and page URL for a native bridge call.
 */
package unnamed

abstract class NativeCallSpec {
    val bridgeType: String = "native"
    var targetName: String? = null
    var handler: String? = null
    var pageUrl: String? = null
}
