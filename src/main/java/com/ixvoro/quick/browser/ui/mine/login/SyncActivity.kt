/*
 * Builds this sync screen's view binding by hand, fills the account header from the startup
 * response, and shows a sync already in progress as a spinning refresh icon with the sync row
 * disabled. createBinding resolves each child view in turn and throws with the resource name of
 * the first one not found. onInitialize fills the header and attaches one click listener per
 * control. onAfterInitialize subscribes to the sync done and failed events, and both handlers undo
 * the in-progress state the same way.
 */
package com.ixvoro.quick.browser.ui.mine.login

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.SyncDoneEvent
import app.analytics.SyncFailedEvent
import app.binding.SyncContainer
import app.dialog2.BaseActivity
import app.dialog2.LoadingDialog
import app.startup2.StartupManager
import app.sync.HistorySyncManager
import app.sync.ReminderCoroutine
import app.sync.SyncViewListener
import androidx.viewbinding.ViewBinding as ScreenBinding
import androidx.viewbinding.ViewBindings
import app.click.ClickBinder
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.event.EventBus as AppEventBus

class SyncActivity:BaseActivity<SyncContainer>() {
    /**
     * Created lazily by the viewModels delegate on first access and scoped to this activity.
     */
    val viewModel: ReminderCoroutine by viewModels()
    /**
     * Loading dialog held while a sync runs; both event handlers dismiss it and set it to null, so
     * a second event finds null and skips the dismiss.
     */
    var binding3: LoadingDialog? = null
    override fun createBinding(): ScreenBinding {
        // Inflated with no parent and attachToRoot false; the root must be a LinearLayout because
        // of the cast when the binding is built.
        val view: View = layoutInflater.inflate(2131558460, null, false)
        // Each lookup records its id first so the error can name the missing view
        var missingId = 2131363157
        val ivAvatar = ViewBindings.findChildViewById<View>(view, 2131363157) as ShapeableImageView?
        if (ivAvatar != null) {
            missingId = 2131363158
            val ivBack = ViewBindings.findChildViewById<View>(view, 2131363158) as AppCompatImageView?
            if (ivBack != null) {
                missingId = 2131363273
                val ivRefresh = ViewBindings.findChildViewById<View>(view, 2131363273) as AppCompatImageView?
                if (ivRefresh != null) {
                    missingId = 2131363371
                    val llLogout = ViewBindings.findChildViewById<View>(view, 2131363371) as LinearLayout?
                    if (llLogout != null) {
                        missingId = 2131363405
                        val llSync = ViewBindings.findChildViewById<View>(view, 2131363405) as LinearLayout?
                        if (llSync != null) {
                            missingId = 2131363410
                            val llSyncSetting = ViewBindings.findChildViewById<View>(view, 2131363410) as LinearLayout?
                            if (llSyncSetting != null) {
                                missingId = 2131363413
                                // Checked only for presence; this view is not passed to the
                                // binding.
                                if ((ViewBindings.findChildViewById<View>(view, 2131363413) as LinearLayout?) != null) {
                                    missingId = 2131363417
                                    val llUnregister = ViewBindings.findChildViewById<View>(view, 2131363417) as LinearLayout?
                                    if (llUnregister != null) {
                                        missingId = 2131364337
                                        // Also presence-only; not passed to SyncContainer.
                                        if ((ViewBindings.findChildViewById<View>(view, 2131364337) as TextView?) != null) {
                                            missingId = 2131364354
                                            val tvSync = ViewBindings.findChildViewById<View>(view, 2131364354) as TextView?
                                            if (tvSync != null) {
                                                // Reached only if every lookup above returned
                                                // non-null.
                                                return SyncContainer(view as LinearLayout, ivAvatar, ivBack, ivRefresh,
                                                    llLogout, llSync, llSyncSetting, llUnregister, tvSync)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that lookup's id, so the
        // message names exactly that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    override fun onAfterInitialize() {
        AppEventBus.channel(SyncFailedEvent::class.java.name)
            .observe(this) {
                this@SyncActivity.binding3?.dismiss()
                this@SyncActivity.binding3 = null
                // Undoes the disabled state set when a running job was found at startup.
                binding.llSync.setEnabled(true)
                // Stops the infinite rotation, which would otherwise never end since it repeats
                // forever.
                binding.ivRefresh.clearAnimation()
            }
        // Success also shows SyncResultDialog; failure does not.
        AppEventBus.channel(SyncDoneEvent::class.java.name)
            .observe(this) {
                this@SyncActivity.binding3?.dismiss()
                this@SyncActivity.binding3 = null
                binding.llSync.setEnabled(true)
                binding.ivRefresh.clearAnimation()
                // The result dialog (SyncResultDialog) is in no file of the first commit:
                /*
                SyncResultDialog().show(this@SyncActivity, null)
                */
            }
        // Runs only if a sync job exists and is not cancelled, so reopening the screen during a
        // sync restores the busy look.
        HistorySyncManager.syncJob?.takeIf { !it.isCancelled }?.let {
            binding.llSync.setEnabled(false)
            // One turn from 0 to 359 degrees around the icon's centre (0.5 of its own width and
            // height).
            val animation = RotateAnimation(
                0f,
                359f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            // 1000 ms per turn, repeated until an event handler calls clearAnimation.
            animation.setDuration(1000)
            animation.setRepeatCount(Animation.INFINITE)
            binding.ivRefresh.startAnimation(animation)
        }
    }
    override fun onInitialize(savedInstanceState: Bundle?) {
        val enterRespInfo = StartupManager.getEnterRespInfo()
        if(enterRespInfo != null){
            // A userId of -1 or a userType of 0 is treated as no linked account: generic label and
            // default icon.
            if(enterRespInfo.userId == -1L || enterRespInfo.userType == 0){
                binding.tvSync.setText(R.string.account)
                binding.ivAvatar.setImageResource(R.drawable.icon_person2)
            } else {
                binding.tvSync.setText(enterRespInfo.thirdAccountName)
                val url = enterRespInfo.thirdAccountPhoto
                // A null URL leaves the avatar as the layout defines it; an empty one shows the
                // default icon; anything else is loaded by Glide, tied to the view's lifecycle.
                if(url != null) {
                    if(url.isEmpty()){
                        binding.ivAvatar.setImageResource(R.drawable.icon_person2)
                    } else {
                        Glide.with(
                            binding.ivAvatar
                        ).load(url).into(binding.ivAvatar)
                    }
                }
            }
        }

        // Each listener gets this activity and a distinct code, 0 for sync, 1 back, 2 settings, 3
        // logout, 4 unregister, which identifies the clicked control.
        ClickBinder.bind(SyncViewListener(this,
            0
        ), binding.llSync)
        ClickBinder.bind(
            SyncViewListener(
                this,
                1
            ),
            binding.ivBack
        )
        ClickBinder.bind(
            SyncViewListener(
                this,
                2
            ),
            binding.llSyncSetting
        )
        ClickBinder.bind(
            SyncViewListener(
                this,
                3
            ),
            binding.llLogout
        )
        ClickBinder.bind(
            SyncViewListener(
                this,
                4
            ),
            binding.llUnregister
        )
    }
}
