/*
 * Subclasses a_2 with the concrete type Map<String, String>, so reflection on this class's generic
 * superclass can read that type argument.
 */
package app.download.task

import e9.a_2

class StringMapTypeToken2 : a_2<Map<String, String>>()
