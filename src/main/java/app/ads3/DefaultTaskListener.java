/*
 * An AdWorkerBase built with argument 10, shared through the static DEFAULT instance.
 */
package app.ads3;

import amf.AdWorkerBase;

public final class DefaultTaskListener extends AdWorkerBase {
    public static final DefaultTaskListener DEFAULT = new DefaultTaskListener(10);

    public DefaultTaskListener(int i) {
        super(i);
    }
}
