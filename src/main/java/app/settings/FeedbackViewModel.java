package app.settings;

import androidx.lifecycle.ViewModel;
import app.bookmark.DefaultValueSupplier;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Both values are built on first access, not when the view model is created: the folder the
 * picked images are copied into and the zip file that is uploaded.
 */
public final class FeedbackViewModel extends ViewModel {
    public final Lazy<String> imageDir = LazyKt.lazy((kotlin.jvm.functions.Function0) new DefaultValueSupplier(22));
    public final Lazy<String> zipPath = LazyKt.lazy((kotlin.jvm.functions.Function0) new DefaultValueSupplier(23));
}
