/*
 * Pairs SQL text with a callback that binds its arguments to a SupportStatementBinder.
 */
package database;

public interface SupportSqlQuery {
    String getSql();

    void bindTo(SupportStatementBinder statement);
}
