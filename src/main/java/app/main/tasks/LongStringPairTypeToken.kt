package app.main.tasks

import com.google.gson.reflect.TypeToken
import kotlin.Pair

/**
 * Binds Pair<Long, String> as the type argument of TypeToken.
 */
class LongStringPairTypeToken : TypeToken<Pair<Long, String>>()
