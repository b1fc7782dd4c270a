package app.startup2

import api.model.DomainInfo

/**
 * Passed to getObjectByType so the stored DOMAIN_WHITELIST value is read as a list of DomainInfo.
 */
class DomainListTypeToken : e9.a_2<ArrayList<DomainInfo>>()
