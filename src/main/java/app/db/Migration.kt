/*
 * Describes a step from startVersion to endVersion. A subclass must override migrate or
 * migrateConnection: the base migrate always throws, and migrateConnection passes the n of a
 * u2.a_2 connection to migrate and throws for any other connection.
 */
package app.db

abstract class Migration(val startVersion: Int, val endVersion: Int) {
    open fun migrate(db: B2.a_2) {
        throw Ac.o_2(
            "Migration functionality with a SupportSQLiteDatabase " + "(without a provided SQLiteDriver) " + "requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }

    open fun migrateConnection(connection: A2.a_2) {
        if (connection is u2.a_2) {
            val driverDb = connection.n
            migrate(driverDb)
        } else {
            throw Ac.o_2(
                "Migration functionality with a provided" +
                        " SQLiteDriver requires overriding the " +
                        "migrate(SQLiteConnection) function."
            )
        }
    }
}
