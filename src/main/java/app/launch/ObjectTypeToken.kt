/*
 * A Gson TypeToken subclass that fixes the target type to Any, for reading JSON without a specific
 * model.
 */
package app.launch

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
