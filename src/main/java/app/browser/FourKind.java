/*
 * Wraps a FeedPageData as a TypedValue2 whose type is always 4.
 */
package app.browser;

import api.model.FeedPageData;

public final class FourKind implements TypedValue2 {
    public final FeedPageData delegate;

    public FourKind(FeedPageData delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getType() {
        return 4;
    }
}
