package sniffer

/** X/Twitter hosts, and the path part of their GraphQL API whose responses carry tweets. */
object TwitterPaths {
    @JvmField
    val HOSTS = arrayOf("x.com", "twitter.com")

    @JvmField
    val PATHS = arrayOf("/graphql/")
}
