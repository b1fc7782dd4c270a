/*
 * Singleton AdFactory that sets up storage and configuration and then creates ReportData objects.
 * init stores the application context and starts MMKV, retrying on a later init if that failed. It
 * also schedules a config sync plus a background updateConfig while AdConfigSync is not yet
 * initialized. createAd returns null until both that context and AdConfigSync.cachedConfig exist,
 * so init must run first.
 */
package app.ads3

import android.content.Context
import app.zenderel.AdConfigSync
import app.zenderel.updateConfig
import app.parser.ReportDataParser
import app.work.WorkerConfig
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SdkInitializer : AdFactory {
    @JvmField var appContext: Context? = null

    override fun setDebug(debug: Boolean) {
    }

    override fun setUnitId(unitId: String) {
        val instance = AdConfigSync.instance
    }

    override fun init(context: Context) {
        this.appContext = context.applicationContext
        MmkvHolder.instance
        
        val temp = appContext
        // compareAndSet lets only one caller attempt MMKV.initialize; a failure resets the flag so
        // a later init can retry.
        if (temp != null && MmkvHolder.initialized.compareAndSet(false, true)) {
            try {
                MMKV.initialize(temp)
            } catch (e: Throwable) {
                MmkvHolder.initialized.set(false)
            }
        }

        // 广告配置同步初始化
        val it = AdConfigSync.instance
        val applicationContext = context.applicationContext
        // Scheduling runs only while AdConfigSync.initialized is false; this block does not set
        // that flag itself.
        synchronized(it) {
            if (!AdConfigSync.initialized.get()) {
                val worker = WorkerConfig.getInstance(applicationContext)
                worker.scheduleSync()
                // GlobalScope ties the update to no caller's lifetime, so it keeps running after
                // init returns.
                GlobalScope.launch { updateConfig(applicationContext) }
            }
        }
    }

    override fun createAd(context: Any?, type: EventTracker, adType: AdFormat): ReportData? {
        val temp = this.appContext
        if (temp == null) {
            return null
        }
        if (AdConfigSync.cachedConfig == null) {
            return null
        }
        var result: ReportData? = null
        try {
            // Ordinals 0 to 2 share one factory call. Ordinal 3 parses only a String context and
            // otherwise yields null, as does any other ordinal.
            when (type.ordinal) {
                0 -> result = ReportDataFactory.create(context, adType)
                1 -> result = ReportDataFactory.create(context, adType)
                2 -> result = ReportDataFactory.create(context, adType)
                3 -> {
                    if (context is String) {
                        result = ReportDataParser.parse(context, adType)
                    }
                }
            }
        } catch (e: Throwable) {
            Result.failure<ReportData>(e).exceptionOrNull()
            return null
        }
        return result
    }
}
