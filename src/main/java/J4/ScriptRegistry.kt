/*
 * When the companion is first loaded, its init calls registerScript for two script names.
 * registerScript builds quote- and newline-escaped strings from its arguments and returns Unit.
 */
package J4

abstract class ScriptRegistry {
    companion object {

        fun registerScript(typeName: String, url: String) {
            val safeSrc = url.replace("'", "\\'")
            val safeIntegrity = "".replace("'", "\\'")
            safeSrc.replace("\n", "\\n")
            safeIntegrity.replace("\n", "\\n")
        }
        val defaultIndex = 0
        init {
            registerScript("jQuery", "https://cdn.jsdelivr.net/npm/jquery/dist/jquery.min.js")
            registerScript("VConsole", "https://fastly.jsdelivr.net/npm/vconsole/dist/vconsole.min.js")
        }
    }
}
