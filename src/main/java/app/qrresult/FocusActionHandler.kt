/*
 * Acts as one callback whose behaviour is fixed by the mode given at construction: launching the
 * image picker, forwarding torch state, toggling the torch, going back, or handling a scanned
 * barcode list. In the barcode path it takes the first non-null barcode and copies the fields for
 * its value type into extras on an intent for the result screen. It also sends a numeric
 * FOCUS_TYPE with that intent. The activity's shared navigated flag is read first and then claimed
 * atomically, so only one callback starts the result screen and finishes the scanner.
 */
package app.qrresult

import android.content.Intent
import app.analytics.AnalyticsReporter
import app.logging.Logger
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import com.ixvoro.quick.browser.ui.focus.FocusResultActivity
import com.google.mlkit.vision.barcode.common.Barcode

class FocusActionHandler(private val activity: FocusActivity, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        when (mode) {
            0 -> activity.imagePickerLauncher.launch("image/*")
            // A null event is forwarded as 0.
            1 -> activity.onTorchStateChanged((event as Int?) ?: 0)
            2 -> {
                val torchState = (activity.camera?.cameraInfo?.torchState?.value) ?: 0
                // In CameraX a torch state of 1 means on, so this flips the torch; with no camera
                // the state reads 0 and the safe calls do nothing.
                if (torchState == 1) {
                    activity.camera?.cameraControl?.enableTorch(false)
                } else {
                    activity.camera?.cameraControl?.enableTorch(true)
                }
            }
            3 -> activity.onBackPressed()
            else -> {
                // Any mode outside 0 to 3 expects the event to be a List; once a result screen has
                // been started, later detections return here.
                val barcodes = event as List<*>
                if (activity.navigated.get()) {
                    return
                }
                // Null entries are skipped; an empty or all-null list returns without navigating.
                val barcode = barcodes.firstOrNull { it != null } as Barcode? ?: return

                val valueType = barcode.valueType
                val intent = Intent(activity, FocusResultActivity::class.java)
                val type = when (valueType) {
                    // Contact info: only the first phone's number is forwarded, and only when it
                    // is non-empty, so a contact with no phones yields FOCUS_TYPE 0 and no
                    // FOCUS_PHONE extra.
                    1 -> {
                        try {
                            val firstPhone = barcode.contactInfo?.phones
                                ?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    barcode.contactInfo?.phones
                                        ?.get(0)
                                }
                            // пока что берём только номер
                            val number = firstPhone?.number
                            if (!number.isNullOrEmpty()) {
                                val phone = barcode.contactInfo?.phones
                                    ?.get(0)
                                intent.putExtra("FOCUS_PHONE", phone?.number)
                            }
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                        0
                    }
                    2 -> {
                        try {
                            intent.putExtra("FOCUS_URL",
                                barcode.email?.address
                            )
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                        4
                    }
                    4 -> {
                        try {
                            val phone = barcode.phone
                            intent.putExtra("FOCUS_PHONE", phone?.number)
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                        0
                    }
                    6 -> {
                        try {
                            val message = barcode.sms
                            intent.putExtra("FOCUS_TEXT", message?.message)
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                        1
                    }
                    8 -> {
                        try {
                            intent.putExtra(
                                "FOCUS_URL",
                                barcode.url?.url
                            )
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                        3
                    }
                    9 -> {
                        // Starts at -1, so a failure while copying the Wi-Fi fields sends
                        // FOCUS_TYPE -1 instead of 2.
                        var wifiType = -1
                        try {
                            intent.putExtra(
                                "FOCUS_WIFI_SSID",
                                barcode.wifi?.ssid
                            )
                            intent.putExtra(
                                "FOCUS_WIFI_PWD",
                                barcode.wifi?.password
                            )
                            // The encryption type is stored as -1 when the barcode carries no
                            // Wi-Fi data.
                            intent.putExtra(
                                "FOCUS_WIFI_TYPE",
                                barcode.wifi?.encryptionType ?: -1
                            )
                            wifiType = 2
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                        wifiType
                    }
                    else -> {
                        // Every other value type falls back to the raw text with FOCUS_TYPE 1.
                        intent.putExtra(
                            "FOCUS_TEXT", barcode.rawValue
                        )
                        1
                    }
                }
                AnalyticsReporter.logEvent("Kib_qrcode_enter_pg_ok")
                // If two detections both pass the first check, only the one that flips the flag
                // from false starts the activity.
                if (!activity.navigated.getAndSet(true)) {
                    intent.putExtra("FOCUS_TYPE", type)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
