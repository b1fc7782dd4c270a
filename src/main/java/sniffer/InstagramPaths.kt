package sniffer

/** Instagram response paths whose XHR responses carry media (GraphQL queries, media info). */
object InstagramPaths {
    @JvmField
    val PATHS = arrayOf("/graphql/query", "/api/v1/media")
}
