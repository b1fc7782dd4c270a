/*
 * Abstract base that carries a schema version and two identity fields. Subclasses supply the
 * create, drop, open, migrate and validation steps against a Database.
 */
package app.schema

import app.database.Database
import app.validation.SchemaValidation

abstract class RoomOpenDelegate {
    @JvmField
    var version: Int

    // Shared by both constructors; holds the owner when built from one.
    @JvmField
    val identityHash: Any

    @JvmField
    val legacyIdentityHash: Any

    /**
     * Fields are typed Any because the other constructor stores objects there instead of strings.
     */
    constructor(version: Int, identityHash: String, legacyIdentityHash: String) {
        this.version = version
        this.identityHash = identityHash
        this.legacyIdentityHash = legacyIdentityHash
    }

    /**
     * Builds with version 0 and a fresh DelegateState in legacyIdentityHash.
     */
    constructor(owner: DelegateOwner) {
        version = 0
        legacyIdentityHash = DelegateState()
        identityHash = owner
    }

    abstract fun createAllTables(db: Database)
    abstract fun dropAllTables(db: Database)
    abstract fun onCreate(db: Database)
    abstract fun onOpen(db: Database)
    abstract fun onPreMigrate(db: Database)
    abstract fun onPostMigrate(db: Database)
    abstract fun onValidateSchema(db: Database): SchemaValidation
}
