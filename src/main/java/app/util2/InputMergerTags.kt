/*
 * Computes a private log tag for "InputMerger" through TaskHolder.tagWithPrefix.
 */
package app.util2

private val TAG: String = TaskHolder.tagWithPrefix("InputMerger")
