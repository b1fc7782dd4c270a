/*
 * Pins GenericTypeToken to Map<String, Any>, recording that type in its superclass signature.
 */
package J4

import app.reflect.GenericTypeToken

class MapTypeToken : GenericTypeToken<Map<String, Any>>() {
}
