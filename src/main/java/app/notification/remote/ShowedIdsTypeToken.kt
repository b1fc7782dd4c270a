package app.notification.remote

import e9.a_2

/**
 * Its b supplies the Type used to parse PUSH_SHOWED_POOL in loadShowedIds.
 */
class ShowedIdsTypeToken : a_2<HashSet<String>>()
