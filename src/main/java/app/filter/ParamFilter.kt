/*
 * Filters the parameters of an Android Bundle against per-key allow rules loaded from JSON.
 * loadRules fills the two shared maps, regexRules and exactRules, keyed by parameter name.
 * filterBundle then reads those maps and drops any parameter whose key has rules in either map but
 * whose string value matches none of them. Both methods return early while ErrorLogger reports
 * this class as crashing, and pass any throwable to ErrorLogger instead of throwing it.
 * filterBundle acts only when enabled is true, and loadRules loads only while it is false.
 */
package app.filter

import android.os.Bundle
import com.facebook.internal.H_2
import crash.ErrorLogger
import org.json.JSONArray
import java.util.Locale

object ParamFilter {
    @JvmField
    var enabled = false
    @JvmField
    val regexRules: MutableMap<String, MutableSet<String>?> = HashMap()
    @JvmField
    val exactRules: MutableMap<String, MutableSet<String>?> = HashMap()

    // Removes every parameter that has rules but whose value matches none of them
    @JvmStatic
    fun filterBundle(bundle: Bundle?) {
        if (ErrorLogger.isCrashing(
                ParamFilter::class.java
            )
        ) {
            return
        }
        try {
            if (!enabled || bundle == null) {
                return
            }

            // Keys are collected here and removed only after the loop, so the bundle's key set is
            // not changed while it is being iterated.
            val keysToRemove = ArrayList<String>()
            for (key in bundle.keySet()) {
                // A null value becomes the string "null", so an exact rule "NULL" would keep it,
                // since exact rules compare case-insensitively.
                val value = bundle[key].toString()

                val containsRegexRules = regexRules[key] != null
                val containsExactRules = exactRules[key] != null

                // Keys with no rules in either map are always kept.
                if (!containsRegexRules && !containsExactRules) {
                    continue
                }

                var matchesRegex = false
                // For regex rules one matching pattern is enough to keep the parameter
                val regexSet = regexRules[key]
                if (!ErrorLogger.isCrashing(this) && regexSet != null) {
                    try {
                        for (regex in regexSet) {
                            if (Regex(regex).containsMatchIn(value)) {
                                matchesRegex = true
                                break
                            }
                        }
                    } catch (throwable: Throwable) {
                        ErrorLogger.handleThrowable(this, throwable)
                    }
                }

                var matchesExact = false
                // For exact match rules one case-insensitive equal value is enough to keep the parameter
                val exactSet = exactRules[key]
                if (!ErrorLogger.isCrashing(this) && exactSet != null) {
                    try {
                        for (exactMatch in exactSet) {
                            if (exactMatch.lowercase(Locale.ROOT) == value.lowercase(Locale.ROOT)) {
                                matchesExact = true
                                break
                            }
                        }
                    } catch (throwable: Throwable) {
                        ErrorLogger.handleThrowable(this, throwable)
                    }
                }

                // A parameter survives if either kind of rule matches. For example, key "lang"
                // with exact rules {"en"} and regex rules {"^fr"} keeps "EN" and "french" but
                // removes "de".
                if (!matchesRegex && !matchesExact) {
                    keysToRemove.add(key)
                }
            }
            for (key in keysToRemove) {
                bundle.remove(key)
            }
        } catch (throwable: Throwable) {
            ErrorLogger.handleThrowable(
                ParamFilter::class.java, throwable
            )
        }
    }

    // Loads the regex and exact match rules of each parameter key
    fun loadRules(rules: JSONArray?) {
        val regexRules =
            this.regexRules

        val exactRules = this.exactRules
        if (ErrorLogger.isCrashing(this)) {
            return
        }
        try {
            // New entries merge into whatever the maps already hold, so repeated calls add to the
            // rules rather than replace them.
            if (rules != null && !enabled) {
                for (i in 0 until rules.length()) {
                    val rule = rules.getJSONObject(i)
                    // getString throws when "key" is absent. That exception reaches the outer
                    // catch and ends the whole load, not just this rule.
                    val key = rule.getString("key")
                    if (key == null || key.isEmpty()) {
                        continue
                    }
                    try {
                        val arr = rule.getJSONArray("value")
                        for (j in 0 until arr.length()) {
                            val requireExactMatch =
                                arr.getJSONObject(j).getBoolean("require_exact_match")
                            val potentialMatches =
                                arr.getJSONObject(j).getJSONArray("potential_matches")

                            var parsedregex: MutableSet<String>? = null
                            if (!ErrorLogger.isCrashing(this)) {
                                try {
                                    parsedregex = try {
                                        // A null result or an exception gives an empty set. The
                                        // key is then stored with no rules, so every value of that
                                        // key will be removed by filterBundle.
                                        H_2.g(potentialMatches) ?: HashSet()
                                    } catch (e: Exception) {
                                        HashSet()
                                    }
                                } catch (throwable: Throwable) {
                                    ErrorLogger.handleThrowable(
                                        this, throwable
                                    )
                                }
                            }

                            // merge the new values into the rules already stored for this key
                            if (requireExactMatch) {
                                val currentSet = exactRules[key]
                                if (currentSet != null) {
                                    currentSet.addAll(parsedregex!!)
                                    parsedregex = currentSet
                                }
                                // Without an earlier set, the parsed set itself is stored.
                                // Otherwise its values are added to the existing set, which stays
                                // in the map.
                                exactRules[key] = parsedregex
                            } else {
                                val currentSet =
                                    regexRules[key]
                                if (currentSet != null) {
                                    currentSet.addAll(parsedregex!!)
                                    parsedregex = currentSet
                                }
                                regexRules[key] = parsedregex
                            }
                        }
                    } catch (e: Exception) {
                        // If any part of this rule's value array fails to parse, all rules for the
                        // key are dropped, including those from earlier entries or calls.
                        exactRules.remove(key)
                        regexRules.remove(key)
                    }
                }
            }
        } catch (throwable: Throwable) {
            ErrorLogger.handleThrowable(
                this, throwable
            )
        }
    }
}
