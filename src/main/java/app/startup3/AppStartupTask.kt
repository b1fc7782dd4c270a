package app.startup3

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.notify.NotifyCheckWorker
import com.ixvoro.quick.browser.notify.service.JobSchedulerService
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import app.shorts.DatabaseAction
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.launch.AppScope
import app.launch.CleanupTasks
import app.launch.RemoteConfigDefaults
import app.integration.MultiHandler
import com.google.android.gms.tasks.Task
import app.adid.SystemPropertyReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
// warmup.warmUp is the ad SDK's start, AppUtils.initializeStorage:
import app.helper.AppUtils.Companion.initializeStorage as warmUp
// tasks.PeriodicTask is the tasks package's delayed task, KeyframeParser (kind 8):
import tasks.KeyframeParser as PeriodicTask
// helper.ForegroundServiceHelper is AppHelper's companion:
import app.util3.AppHelper as ForegroundServiceHelper
// In no file of the code (LazyInit):
/*
import core.LazyInit
*/
import app.download.tools.MediaDownloader

suspend fun runAppStartupTask(app: BaseApplication){
    // Startup work is staggered: 1 s before lazy init and remote config, then 2 s more before
    // warm-up.
    delay(1000L)
    // Lazy init (core.LazyInit) is in no file of the code, and its one caller shows nothing of what
    // it does:
    /*
    AppScope.appScope.launch {
        LazyInit.start()
    }
    */
    // getAndSet makes remote config setup run at most once per process, even if this task runs
    // again.
    if(!RemoteConfigDefaults.initialized.getAndSet(true)){
        // Any failure here is swallowed so startup continues. Because the flag is already set,
        // setup is not retried.
        try {
            val rc = Firebase.remoteConfig?.apply {
                setConfigSettingsAsync(remoteConfigSettings(DatabaseAction(21) as FirebaseRemoteConfigSettings.Builder.() -> Unit))
                setDefaultsAsync(RemoteConfigDefaults.defaultConfig)
                (fetchAndActivate() as Task<Any?>?)?.addOnCompleteListener(MultiHandler(29))
            }
            rc?.addOnConfigUpdateListener(CleanupTasks(rc, 0))
        }catch (t: Throwable){
        }
    }
    delay(2000L)
    withContext(Dispatchers.Default){
        warmUp(app)
    }
    ForegroundServiceHelper.startForegroundService(app)
    // The Firebase Messaging start is MediaDownloader.fetchPushToken (the token to its upload, the
    // 30-minute token refresh).
    MediaDownloader.fetchPushToken()
    try {
        // A fixed job id means scheduling again replaces the existing job instead of adding a
        // second one.
        val builder= JobInfo.Builder(24533, ComponentName(app, JobSchedulerService::class.java))
        // Runs at the platform minimum period and flex. Persisting keeps the job across device
        // reboots.
        builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis())
        builder.setPersisted(true)
        val jobScheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(builder.build())
    }catch (th: Throwable){
        th.printStackTrace()
    }
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    // 15 minutes is the smallest period WorkManager allows for periodic work.
    val request = PeriodicWorkRequest.Builder(NotifyCheckWorker::class.java, 15L, TimeUnit.MINUTES)
        .setConstraints(constraints)
        .addTag("NotifyCheckWorker")
        .build()
    // KEEP leaves an already enqueued worker untouched, so repeated startups do not restart its
    // schedule.
    WorkManager.getInstance(app).enqueueUniquePeriodicWork(
        "NotifyCheckWorker",
        ExistingPeriodicWorkPolicy.KEEP,
        request
    )
    // Runs only when either system property is non-empty. The task fires every 60,000 ms (1000 ×
    // 60) after an equal initial delay.
    if(!TextUtils.isEmpty(SystemPropertyReader.getSystemProperty("ro.build.version.opporom")) || !TextUtils.isEmpty(SystemPropertyReader.getSystemProperty("ro.vivo.os.version"))){
        BaseApplication.scheduledTask = BaseApplication.scheduler.scheduleAtFixedRate(PeriodicTask(app, 8), 1000L * 60, 1000L * 60,
            TimeUnit.MILLISECONDS
        )
    }

}
