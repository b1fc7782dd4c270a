/*
 * Declares no members of its own, so all its behavior comes from BannerAdapter2.
 */
package app.settings;

import app.banner.BannerAdapter2;

public final class BaseSettingsFragment extends BannerAdapter2 {
}
