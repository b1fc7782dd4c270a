/*
 * Shares one AdWorkerBase built with size 10 through the static instance field.
 */
package app.ads3;

import amf.AdWorkerBase;

public final class DefaultPool extends AdWorkerBase {
    public static final DefaultPool instance = new DefaultPool(10);

    public DefaultPool(int size) {
        super(size);
    }
}
