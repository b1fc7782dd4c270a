package app.start

import android.content.SharedPreferences

/**
 * Both types react only to the IABTCF_TCString key and ignore other keys. Type 0 needs an
 * ActionInvoker listener; any other type runs its function.
 */
class PrefChangeListener(
    val type: Int,
    val listener: Function0<Any?>
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (type) {
            0 -> {
                if (key == "IABTCF_TCString") {
                    listener.invoke()
                }
            }
            else ->{
                if (key == "IABTCF_TCString"){

                    listener.invoke()
                }
            }

        }
    }
}
