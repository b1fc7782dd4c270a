package com.ixvoro.quick.browser.file;

/**
 * Declares no members and no retention, so reflection cannot see it at runtime.
 */
public @interface ShareContentType {
}
