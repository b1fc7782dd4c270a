// Stand-in for the Facebook SDK's user profile (Facebook Login): the profile of the account a
// test's own call handed the sign-in (LoginButton.handOver), with the picture address it gave.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile current;

    private final String name;
    private final Uri picture;

    public Profile(String name, Uri picture) {
        this.name = name;
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }

    /** The account's picture; no picture service here, so the size asked for is not applied. */
    public Uri getProfilePictureUri(int width, int height) {
        return picture;
    }
}
