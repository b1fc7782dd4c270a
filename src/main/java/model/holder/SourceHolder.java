/*
 * Keeps one query reference, fixed at construction and exposed only through the public final field
 * source.
 */
package model.holder;

import Oc.o_2;

public final class SourceHolder implements o_2 {

    public final database.SupportSqlQuery source;

    public SourceHolder(database.SupportSqlQuery source) {
        this.source = source;
    }

}
