/*
 * Makes loadImage pass the inherited source field, the url and the value 1 to c_2.g. The source
 * must hold a String, or the cast throws ClassCastException.
 */
package app.ads3;

import com.bumptech.glide.c_2;

import app.util2.SharedStatementPool;

public final class ImageLoadTarget extends SharedStatementPool {
    public ImageLoadTarget(Object first, Object second, Object third) {
        super(first, second, third);
    }

    @Override
    public final void loadImage(String url) {
        c_2.g((String) this.source, url, 1);
    }
}
