/*
 * Supplies Pair<Long, String> as the type argument of a_2.
 */
package app.main.tasks

import e9.a_2
import kotlin.Pair

class LongStringPairToken : a_2<Pair<Long, String>>()
