/*
 * Wraps one News entity so the short-item list can bind it to a row.
 */
package app.shorts

import app.browser.News

class ShortItemModel(val entity: News)
