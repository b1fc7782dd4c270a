// Stand-in for TopOn's ATAdConst: the currencies a client-side bid is priced in.
package com.anythink.core.api;

public final class ATAdConst {
    private ATAdConst() {
    }

    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
