/*
 * Maps a condition's description text to a small icon, a large icon, a localized name and an
 * extreme-weather flag. Every lookup hashes the description the same way and switches on the hex
 * digest. The icon lookups take the night flag that CurrentWeather.isNight computes, while the
 * name and the flag ignore it. A description matching no key falls back to default resources.
 */
package weather

import android.content.Context
import app.util2.AppContextHolder
import com.google.gson.annotations.SerializedName
import com.bumptech.glide.MiscUtils

class WeatherCondition {
    /**
     * Only description feeds the lookups below; id and main are stored as Gson sets them.
     */
    @SerializedName("id") private var id: Int = 0
    @SerializedName("main") private var main: String = ""
    @SerializedName("description") private var description: String = ""

    // Conditions are looked up by a digest of the description text
    fun getIconRes(nightTime: Boolean): Int {
        // The key is the MD5 hex of the description wrapped in "1" and "a". All four lookups must use
        // this same wrapping, or their keys stop matching. Only two keys and the fallback depend
        // on nightTime, and several keys share one id. An unmatched description falls back to the
        // day or night default.
        val hash = MiscUtils.md5Hex("1${this.description}a")
        // The three lookups list the same 28 keys in the same order. Keeping that order when
        // editing makes it easy to keep each description's small icon, large icon and name paired.
        // One listed key returns exactly the else branch's day and night icons.
        return when (hash) {
            "fc73c45313c96d1a51b087810d210326" -> 2131231940
            "8c13ad83da819487e84a300dd084fb86" -> 2131231941
            "6b71e75557ee5ce86e516fa6a58dfad7" -> 2131231933
            "0a1ce025b741b7104ff4d5b2d37418e5" -> 2131231924
            "528c3ec75ea98140df3c096608aeb476" -> 2131231925
            "7582864c9993c03375660e48c76631c5" -> 2131231932
            "d3fc1ac873dfb602a18d57fced1d1f8b" -> 2131231935
            "8ec88e23afb112987cb6e2b6cf790df7" -> 2131231941
            "abff9a049b5b07f6c76c77249ab62b38" -> 2131231942
            "4c20d9b691a12be608ed0418d1a013a8" -> 2131231923
            "e868b1edb5df67f6fbe248023a4baebd" -> 2131231926
            "e2d7fb8349cee9cdbce709c6145fb1a4" -> 2131231928
            "0799d89ea927d416145676230061631e" -> 2131231946
            "296ca7e8475dd5a3f59d136a100e7b29" -> 2131231944
            "81b5ff2dd852834eb734ac9ba978db0a" -> if (nightTime) 2131231921 else 2131231931
            "74eafefcd4c80c1fc6a4028695a22ae1" -> 2131231930
            "079167d4b44b880a6fa98431e154b5c7" -> 2131231947
            "5850b05a346d810ac38d3b9f72cac9ac" -> 2131231936
            "ad8e6ec118d71ff0de0e10dfd0e00f73" -> 2131231929
            "f5f48b408bcf01a5eb8dcbe46e5bca6d" -> 2131231941
            "c3761d28308027393d2a1c41eac50d5f" -> 2131231945
            "0e76262b0f242fcdf00761875bce00f8" -> 2131231943
            "dd3a7195cf79ea4d30ddfe31f748cccd" -> 2131231922
            "776b6d41f9bf7b2d678b86a7ec42ffa6" -> 2131231939
            "61b80825a5c109e339c1dbccfb9401f0" -> 2131231927
            "73e56a70e3a56cddf9f5a08c312e8d5d" -> if (nightTime) 2131231948 else 2131231920
            "48bd44cce227abb36f97d8c83b8dd5f0" -> 2131231937
            "4e187cdf39c3ba4356b4ea835fbf52aa" -> 2131231934
            else -> if (nightTime) 2131231948 else 2131231920
        }
    }

    /**
     * Returns a localized string for the description, read from the app context. The else branch
     * returns the same string as one listed key, the key whose icons also equal the defaults, so
     * an unmatched description reads and looks like that condition.
     */
    fun getLocalizedName(): String {
        val context: Context = AppContextHolder.getAppContext()
        return when (MiscUtils.md5Hex("1${this.description}a")) {
            "fc73c45313c96d1a51b087810d210326" -> context.getString(2131952592)
            "8c13ad83da819487e84a300dd084fb86" -> context.getString(2131952539)
            "6b71e75557ee5ce86e516fa6a58dfad7" -> context.getString(2131952569)
            "0a1ce025b741b7104ff4d5b2d37418e5" -> context.getString(2131952570)
            "528c3ec75ea98140df3c096608aeb476" -> context.getString(2131952567)
            "7582864c9993c03375660e48c76631c5" -> context.getString(2131952558)
            "d3fc1ac873dfb602a18d57fced1d1f8b" -> context.getString(2131952578)
            "8ec88e23afb112987cb6e2b6cf790df7" -> context.getString(2131952589)
            "abff9a049b5b07f6c76c77249ab62b38" -> context.getString(2131952568)
            "4c20d9b691a12be608ed0418d1a013a8" -> context.getString(2131952580)
            "e868b1edb5df67f6fbe248023a4baebd" -> context.getString(2131952579)
            "e2d7fb8349cee9cdbce709c6145fb1a4" -> context.getString(2131952572)
            "0799d89ea927d416145676230061631e" -> context.getString(2131952560)
            "296ca7e8475dd5a3f59d136a100e7b29" -> context.getString(2131952594)
            "81b5ff2dd852834eb734ac9ba978db0a" -> context.getString(2131952573)
            "74eafefcd4c80c1fc6a4028695a22ae1" -> context.getString(2131952562)
            "079167d4b44b880a6fa98431e154b5c7" -> context.getString(2131952561)
            "5850b05a346d810ac38d3b9f72cac9ac" -> context.getString(2131952541)
            "ad8e6ec118d71ff0de0e10dfd0e00f73" -> context.getString(2131952591)
            "f5f48b408bcf01a5eb8dcbe46e5bca6d" -> context.getString(2131952556)
            "c3761d28308027393d2a1c41eac50d5f" -> context.getString(2131952571)
            "0e76262b0f242fcdf00761875bce00f8" -> context.getString(2131952582)
            "dd3a7195cf79ea4d30ddfe31f748cccd" -> context.getString(2131952555)
            "776b6d41f9bf7b2d678b86a7ec42ffa6" -> context.getString(2131952598)
            "61b80825a5c109e339c1dbccfb9401f0" -> context.getString(2131952593)
            "73e56a70e3a56cddf9f5a08c312e8d5d" -> context.getString(2131952540)
            "48bd44cce227abb36f97d8c83b8dd5f0" -> context.getString(2131952574)
            "4e187cdf39c3ba4356b4ea835fbf52aa" -> context.getString(2131952559)
            else -> context.getString(2131952540)
        }
    }

    /**
     * Uses the same keys and night handling as getIconRes, returning the large drawable ids.
     * Several keys again share one id, and CurrentWeather uses this method's day default when no
     * condition exists.
     */
    fun getIconResLarge(nightTime: Boolean): Int {
        val hash = MiscUtils.md5Hex("1${this.description}a")
        return when (hash) {
            "fc73c45313c96d1a51b087810d210326" -> 2131232171
            "8c13ad83da819487e84a300dd084fb86" -> 2131232172
            "6b71e75557ee5ce86e516fa6a58dfad7" -> 2131232164
            "0a1ce025b741b7104ff4d5b2d37418e5" -> 2131232155
            "528c3ec75ea98140df3c096608aeb476" -> 2131232156
            "7582864c9993c03375660e48c76631c5" -> 2131232163
            "d3fc1ac873dfb602a18d57fced1d1f8b" -> 2131232166
            "8ec88e23afb112987cb6e2b6cf790df7" -> 2131232172
            "abff9a049b5b07f6c76c77249ab62b38" -> 2131232173
            "4c20d9b691a12be608ed0418d1a013a8" -> 2131232154
            "e868b1edb5df67f6fbe248023a4baebd" -> 2131232157
            "e2d7fb8349cee9cdbce709c6145fb1a4" -> 2131232159
            "0799d89ea927d416145676230061631e" -> 2131232177
            "296ca7e8475dd5a3f59d136a100e7b29" -> 2131232175
            "81b5ff2dd852834eb734ac9ba978db0a" -> if (nightTime) 2131232152 else 2131232162
            "74eafefcd4c80c1fc6a4028695a22ae1" -> 2131232161
            "079167d4b44b880a6fa98431e154b5c7" -> 2131232178
            "5850b05a346d810ac38d3b9f72cac9ac" -> 2131232167
            "ad8e6ec118d71ff0de0e10dfd0e00f73" -> 2131232160
            "f5f48b408bcf01a5eb8dcbe46e5bca6d" -> 2131232172
            "c3761d28308027393d2a1c41eac50d5f" -> 2131232176
            "0e76262b0f242fcdf00761875bce00f8" -> 2131232174
            "dd3a7195cf79ea4d30ddfe31f748cccd" -> 2131232153
            "776b6d41f9bf7b2d678b86a7ec42ffa6" -> 2131232170
            "61b80825a5c109e339c1dbccfb9401f0" -> 2131232158
            "73e56a70e3a56cddf9f5a08c312e8d5d" -> if (nightTime) 2131232179 else 2131232151
            "48bd44cce227abb36f97d8c83b8dd5f0" -> 2131232168
            "4e187cdf39c3ba4356b4ea835fbf52aa" -> 2131232165
            else -> if (nightTime) 2131232179 else 2131232151
        }
    }

    /**
     * True for nine of the 28 keys, whether it is day or night; every other description, matched
     * or not, gives false. Unlike CurrentWeather.isSevereWeather, this check works on the hashed
     * description rather than on keyword text.
     */
    val isExtremeCondition: Boolean
        get() {
            return when (MiscUtils.md5Hex("1${this.description}a")) {
                "fc73c45313c96d1a51b087810d210326",
                "abff9a049b5b07f6c76c77249ab62b38",
                "4c20d9b691a12be608ed0418d1a013a8",
                "0799d89ea927d416145676230061631e",
                "296ca7e8475dd5a3f59d136a100e7b29",
                "079167d4b44b880a6fa98431e154b5c7",
                "c3761d28308027393d2a1c41eac50d5f",
                "0e76262b0f242fcdf00761875bce00f8",
                "dd3a7195cf79ea4d30ddfe31f748cccd" -> true
                else -> false
            }
        }

    /**
     * Exposes the raw description, which CurrentWeather.isSevereWeather lowercases and compares
     * with its keywords.
     */
    fun getDescription(): String = this.description
}
