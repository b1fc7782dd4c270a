package app.settings;

import androidx.lifecycle.j0_2;
import app.bookmark.DefaultValueSupplier;
import app.lazy.Lazy;
import app.lazy.LazyKt;

/**
 * Both values are built on first access, not when the view model is created.
 */
public final class FeedbackViewModel extends j0_2 {
    public final Lazy firstState = LazyKt.lazy(new DefaultValueSupplier(22));
    public final Lazy secondState = LazyKt.lazy(new DefaultValueSupplier(23));
}
