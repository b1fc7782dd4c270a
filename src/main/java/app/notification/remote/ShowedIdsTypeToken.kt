package app.notification.remote

import com.google.gson.reflect.TypeToken

/**
 * Its type supplies the Type used to parse PUSH_SHOWED_POOL in loadShowedIds.
 */
class ShowedIdsTypeToken : TypeToken<HashSet<String>>()
