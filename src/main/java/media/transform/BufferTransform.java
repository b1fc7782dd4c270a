/*
 * Contract for turning one resource into another under the given transform options.
 */
package media.transform;

import media.options.TransformOptions;
import media.resource.HistoryViewModel;

public interface BufferTransform {
    HistoryViewModel transform(HistoryViewModel historyViewModel, TransformOptions options);
}
