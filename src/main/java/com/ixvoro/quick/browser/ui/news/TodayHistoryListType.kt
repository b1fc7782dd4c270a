/*
 * A marker annotation with no members, kept at runtime so reflection can read it.
 */
package com.ixvoro.quick.browser.ui.news

@Retention(AnnotationRetention.RUNTIME)
annotation class TodayHistoryListType
