/*
 * Picks and applies the app language. On a first launch, resolveLocale matches currentLocale
 * against LANGUAGES and saves the winning key under KEY_LANGUAGE. Every call then reads the key
 * back through getSavedLanguage and turns its entry into a Locale, which applyLocale installs.
 * While isNotificationPermissionAsked is true, nothing is saved and the saved language reads as
 * "en".
 */
package app.locale

import app.launch.isNotificationPermissionAsked
import app.launch.preferences

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

object LocaleManager {

    /**
     * Keys are the values stored under KEY_LANGUAGE. Insertion order matters, because the
     * first-launch match takes the first entry that fits.
     */
    val LANGUAGES = LinkedHashMap<String, LanguageInfo>().apply {
        put("en", LanguageInfo("en", "English", "en-US"))
        put("es", LanguageInfo("es", "Español", "es-ES"))
        put("pt_br", LanguageInfo("pt_br", "Português", "pt-BR", "pt", "BR"))
        put("id", LanguageInfo("id", "Indonesia", "id-ID", "in"))
        put("jp", LanguageInfo("jp", "日本語", "ja-JP", "ja"))
        put("kr", LanguageInfo("kr", "한국어", "ko-KR", "ko"))
        put("arb", LanguageInfo("arb", "العربية", "ar-SA", "ar"))
        put("hi", LanguageInfo("hi", "हिन्दी", "hi-IN"))
        put("bn", LanguageInfo("bn", "বাংলা", "bn-BD"))
        put("ru", LanguageInfo("ru", "Русский", "ru-RU"))
        put("tr", LanguageInfo("tr", "Türkçe", "tr-TR"))
        put("it", LanguageInfo("it", "Italiano", "it-IT"))
        put("de", LanguageInfo("de", "Deutsch", "de-DE"))
        put("fr", LanguageInfo("fr", "Français", "fr-FR"))
        put("tl", LanguageInfo("tl", "Filipino", "fil-PH", "fil"))
        put("th", LanguageInfo("th", "ภาษาไทย", "th-TH"))
        put("vn", LanguageInfo("vn", "Tiếng Việt", "vi-VN", "vi"))
        put("zh_CN", LanguageInfo("zh_CN", "简体中文", "zh-CN", "zh", "CN"))
        put("zh_TW", LanguageInfo("zh_TW", "繁體中文", "zh-TW", "zh", "TW"))
    }

    fun resolveLocale(): Locale {
        val isNotificationGranted = isNotificationPermissionAsked
        // True whenever isNotificationPermissionAsked is set; otherwise true only until
        // KEY_FIRST_LANGUAGE has been cleared below.
        val isFirstLaunch = if (isNotificationGranted) true else {
            preferences.getBoolean("KEY_FIRST_LANGUAGE", true)
        }

        if (isFirstLaunch) {
            if (!isNotificationPermissionAsked) {
                val editor = preferences.edit()
                editor.putBoolean("KEY_FIRST_LANGUAGE", false)
                editor.apply()
                editor.commit()
            }
            val systemLocale = currentLocale
            // An entry fits when the system language equals its androidLocal or uploadLocal and,
            // if the entry has a country, the countries agree. For zh, country CN picks zh_CN and
            // any other country picks zh_TW. For example, in_ID matches id, es_MX matches es, and
            // pt_PT matches nothing, so it falls back to en.
            val match = LANGUAGES.entries.find { (key, info) ->
                val langMatch = systemLocale.language == info.androidLocal || systemLocale.language == info.uploadLocal
                if (langMatch) {
                    if (info.country.isEmpty()) true
                    else if (systemLocale.language == "zh") {
                        (if (systemLocale.country == "CN") info.country == "CN" else info.country == "TW")
                    } else {
                        info.country == systemLocale.country
                    }
                } else false
            }?.key ?: "en"
            if (!isNotificationPermissionAsked) {
                val editor = preferences.edit()
                editor.putString("KEY_LANGUAGE", match)
                editor.apply()
                editor.commit()
            }
        }

        val saved = getSavedLanguage()
        val info = LANGUAGES[saved]
        return if (info != null) {
            val lang = info.androidLocal
            // For example, pt_br gives Locale("pt", "BR"), jp gives Locale("ja"), and hi, which
            // has no androidLocal, gives Locale("hi").
            when {
                lang.isNotEmpty() && info.country.isNotEmpty() -> Locale(lang, info.country)
                lang.isNotEmpty() -> Locale(lang)
                else -> Locale(info.uploadLocal)
            }
        } else {
            Locale.ENGLISH
        }
    }

    fun getSavedLanguage(): String {
        val lang = if (isNotificationPermissionAsked) "en" else preferences.getString("KEY_LANGUAGE", "en") ?: "en"
        // A stored "pt" is read as the "pt_br" key.
        return if (lang == "pt") "pt_br" else lang
    }

    /**
     * Read by resolveLocale on a first launch; while it keeps this default, the match is "en".
     */
    var currentLocale: Locale = Locale.ENGLISH

    /**
     * Returns null for a null context. Otherwise it returns a new context carrying the locale and
     * also updates the passed context's own resources.
     */
    fun applyLocale(context: Context?): Context? {
        if (context == null) return null
        val locale = resolveLocale()
        Locale.setDefault(locale)
        val resources: Resources = context.resources
        val config = Configuration(resources.configuration).apply { setLocale(locale) }
        val mContext = context.createConfigurationContext(config)
        resources.updateConfiguration(config, resources.displayMetrics)
        return mContext
    }
}
