/*
 * Sends VAST tracking URLs for video ad events: progress milestones, completion, pause, resume,
 * skip, and companion clicks and creative views. Each one passes the tracker content and the media
 * URL from VastManager to TrackingSender. The same class also serves several callback interfaces,
 * and the int type fixed at construction picks which component h builds. Other helpers clear a
 * response field through a builder, test header names, point media readers at a
 * ParcelFileDescriptor, and repost successful session results on an EventChannel.
 */
package app.garbage;

import android.animation.ValueAnimator;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import app.analytics.IntegerHolder;
import app.callback.StoreCallback;
import app.event.EventChannel;
import app.session.AdPlacementInfo;
import app.session.SessionEvent;
import app.tracking.TrackingSender;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;
import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.android.gms.tasks.OnFailureListener;
import com.tp.vast.VastAbsoluteProgressTracker;
import com.tp.vast.VastCompanionAdConfig;
import com.tp.vast.VastFractionalProgressTracker;
import com.tp.vast.VastManager;
import com.tp.vast.VastTracker;
import com.tp.vast.VastVideoConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AdTrackingHelper implements app.media.I_2, U7.f_2, OnFailureListener, p5.g_2, y1.p_2, StoreCallback {
    /**
     * Filled lazily by getInstance with a type-12 instance; later calls return that same object.
     */
    public static AdTrackingHelper cachedInstance;
    public static AdTrackingHelper secondaryInstance;
    /**
     * Fixed per instance and switched on by h: 2 and 3 build their own components, and every other
     * value, including 0, 6 and 12, takes the default branch.
     */
    public final int type;

    public AdTrackingHelper(int i) {
        this.type = i;
    }

    /**
     * Always takes type 6; neither the array nor the animator is stored.
     */
    public AdTrackingHelper(int[] values, ValueAnimator animator) {
        this.type = 6;
    }

    /**
     * Always takes type 0; the activity is not stored.
     */
    public AdTrackingHelper(GarbageActivity garbageActivity) {
        this.type = 0;
    }

    public static AdTrackingHelper getInstance() {
        if (cachedInstance == null) {
            cachedInstance = new AdTrackingHelper(12);
        }
        return cachedInstance;
    }

    /**
     * Sends every non-null tracker whose fraction equals f exactly as a float, so 0.5f matches a
     * tracker of 0.5 but not one of 0.49. If several trackers match, all of them fire.
     */
    public static void fireFractionalTrackers(float f, ArrayList arrayList, VastVideoConfig vastVideoConfig) {
        for (int i = 0; i < arrayList.size(); i++) {
            VastFractionalProgressTracker vastFractionalProgressTracker = (VastFractionalProgressTracker) arrayList.get(i);
            if (vastFractionalProgressTracker != null && vastFractionalProgressTracker.getTrackingFraction() == f) {
                vastFractionalProgressTracker.getTrackingFraction();
                vastFractionalProgressTracker.getContent();
                TrackingSender.send(vastFractionalProgressTracker.getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
            }
        }
    }

    // 0 fires the first absolute tracker, 100 the complete trackers, 25/50/75 the matching fractional ones
    public static void fireProgressTrackers(int i, VastVideoConfig vastVideoConfig) {
        // A null config sends nothing.
        if (vastVideoConfig != null) {
            ArrayList completeTrackers;
            float f;
            if (i != 0) {
                if (i == 100) {
                    completeTrackers = vastVideoConfig.getCompleteTrackers();
                    if (completeTrackers != null) {
                        // The parameter i is reused as the loop index; the branch returns right
                        // after, so its original value is no longer needed.
                        for (i = 0; i < completeTrackers.size(); i++) {
                            ((VastTracker) completeTrackers.get(i)).getContent();
                            TrackingSender.send(((VastTracker) completeTrackers.get(i)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
                        }
                        return;
                    }
                    return;
                }
                completeTrackers = vastVideoConfig.getFractionalTrackers();
                if (completeTrackers != null && completeTrackers.size() > 0) {
                    // The size checks gate each milestone by list length: with two fractional
                    // trackers, 25 and 50 fire but 75 returns without sending. Any other value,
                    // such as 10, also returns.
                    if (i == 25 && completeTrackers.size() > 0) {
                        f = 0.25f;
                    } else if (i == 50 && completeTrackers.size() > 1) {
                        f = 0.5f;
                    } else if (i == 75 && completeTrackers.size() > 2) {
                        f = 0.75f;
                    } else {
                        return;
                    }
                    // Which trackers fire depends on their own fractions, not on their positions
                    // in the list.
                    fireFractionalTrackers(f, completeTrackers, vastVideoConfig);
                    return;
                }
                return;
            }
            // Value 0 sends only the first absolute tracker, whatever its offset; the rest of the
            // list is ignored.
            completeTrackers = vastVideoConfig.getAbsoluteTrackers();
            if (completeTrackers != null && completeTrackers.size() > 0) {
                ((VastAbsoluteProgressTracker) completeTrackers.get(0)).getContent();
                TrackingSender.send(((VastAbsoluteProgressTracker) completeTrackers.get(0)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
            }
        }
    }

    /**
     * Sends the click trackers of every companion config, skipping null configs and null lists;
     * all of them use the media URL of the main config.
     */
    public static void fireClickTrackers(VastVideoConfig vastVideoConfig) {
        if (vastVideoConfig != null) {
            Set vastCompanionAdConfigs = vastVideoConfig.getVastCompanionAdConfigs();
            if (vastCompanionAdConfigs != null) {
                Iterator it = vastCompanionAdConfigs.iterator();
                while (it.hasNext()) {
                    VastCompanionAdConfig vastCompanionAdConfig = (VastCompanionAdConfig) it.next();
                    if (vastCompanionAdConfig != null) {
                        List clickTrackers = vastCompanionAdConfig.getClickTrackers();
                        if (clickTrackers != null) {
                            int i = 0;
                            while (i < clickTrackers.size()) {
                                ((VastTracker) clickTrackers.get(i)).getContent();
                                TrackingSender.send(((VastTracker) clickTrackers.get(i)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
                                i++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the response unchanged when it is null or its z field is null; otherwise rebuilds it
     * through k() with the builder's g set to null.
     */
    public static final vd.J_2 clearHeaderOverride(vd.J_2 cachedResponse) {
        if ((cachedResponse == null ? null : cachedResponse.z) != null) {
            vd.I_2 builder = cachedResponse.k();
            builder.g = null;
            cachedResponse = builder.a();
        }
        return cachedResponse;
    }

    /**
     * Walks the companions the same way as fireClickTrackers, but over each one's creative-view
     * trackers.
     */
    public static void fireCreativeViewTrackers(VastVideoConfig vastVideoConfig) {
        if (vastVideoConfig != null) {
            Set vastCompanionAdConfigs = vastVideoConfig.getVastCompanionAdConfigs();
            if (vastCompanionAdConfigs != null) {
                Iterator it = vastCompanionAdConfigs.iterator();
                while (it.hasNext()) {
                    VastCompanionAdConfig vastCompanionAdConfig = (VastCompanionAdConfig) it.next();
                    if (vastCompanionAdConfig != null) {
                        List creativeViewTrackers = vastCompanionAdConfig.getCreativeViewTrackers();
                        if (creativeViewTrackers != null) {
                            int i = 0;
                            while (i < creativeViewTrackers.size()) {
                                ((VastTracker) creativeViewTrackers.get(i)).getContent();
                                TrackingSender.send(((VastTracker) creativeViewTrackers.get(i)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
                                i++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The pause, resume and skip senders each send their whole list in order; a null config or
     * null list sends nothing.
     */
    public static void firePauseTrackers(VastVideoConfig vastVideoConfig) {
        if (vastVideoConfig != null) {
            ArrayList pauseTrackers = vastVideoConfig.getPauseTrackers();
            if (pauseTrackers != null) {
                for (int i = 0; i < pauseTrackers.size(); i++) {
                    ((VastTracker) pauseTrackers.get(i)).getContent();
                    TrackingSender.send(((VastTracker) pauseTrackers.get(i)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
                }
            }
        }
    }

    public static void fireResumeTrackers(VastVideoConfig vastVideoConfig) {
        if (vastVideoConfig != null) {
            ArrayList resumeTrackers = vastVideoConfig.getResumeTrackers();
            if (resumeTrackers != null) {
                for (int i = 0; i < resumeTrackers.size(); i++) {
                    ((VastTracker) resumeTrackers.get(i)).getContent();
                    TrackingSender.send(((VastTracker) resumeTrackers.get(i)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
                }
            }
        }
    }

    public static void fireSkipTrackers(VastVideoConfig vastVideoConfig) {
        if (vastVideoConfig != null) {
            ArrayList skipTrackers = vastVideoConfig.getSkipTrackers();
            if (skipTrackers != null) {
                for (int i = 0; i < skipTrackers.size(); i++) {
                    ((VastTracker) skipTrackers.get(i)).getContent();
                    TrackingSender.send(((VastTracker) skipTrackers.get(i)).getContent(), VastManager.getVastNetworkMediaUrl(vastVideoConfig));
                }
            }
        }
    }

    // Returns true unless the header is one of the listed connection-level headers
    public static boolean isHopByHopHeader(String str) {
        // Matching ignores case, so "te" and "TE" both give false. "Content-Type" gives true, and
        // so does null, because every equalsIgnoreCase call returns false for it.
        return ("Connection".equalsIgnoreCase(str) || "Keep-Alive".equalsIgnoreCase(str) || "Proxy-Authenticate".equalsIgnoreCase(str) || "Proxy-Authorization".equalsIgnoreCase(str) || "TE".equalsIgnoreCase(str) || "Trailers".equalsIgnoreCase(str) || "Transfer-Encoding".equalsIgnoreCase(str) || "Upgrade".equalsIgnoreCase(str)) ? false : true;
    }

    /**
     * Does nothing with the startable, while c starts it at once.
     */
    public final void a(p5.i_2 startable) {
    }

    public final void c(p5.i_2 startable) {
        startable.onStart();
    }

    /**
     * Reads OM_SUCCESS into a local and otherwise ignores both arguments.
     */
    public void onStatusChanged(SessionEvent sessionEvent, AdPlacementInfo adPlacementInfo) {
        SessionEvent sessionEvent2 = SessionEvent.OM_SUCCESS;
    }

    /**
     * Always throws UnsupportedOperationException, as do g and track, so callers must not reach
     * them.
     */
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    public void g(y1.z trackEvent) {
        throw new UnsupportedOperationException();
    }

    // The instance type selects which component is created
    public Object h(u.L_2 componentContainer) {
        switch (this.type) {
            case 2:
                return new m9.h_2();
            case 3:
                // Case 3 fetches m9.g_2 from the container and calls zzss.zzb before returning a
                // k9.a_2 built with no arguments.
                m9.g_2 context = (m9.g_2) componentContainer.a(m9.g_2.class);
                zzss.zzb("common");
                return new k9.a_2();
            default:
                // The default branch, taken by every type except 2 and 3, passes the container's
                // m9.g_2 into s9.e_2.
                return new s9.e_2((m9.g_2) componentContainer.a(m9.g_2.class));
        }
    }

    public void onResult(SessionEvent sessionEvent, AdPlacementInfo adPlacementInfo) {
        // Only OM_SUCCESS posts. The IntegerHolder carries the placement code, or null when no
        // placement info is given, and goes to the channel keyed by the IntegerHolder class name.
        if (sessionEvent == SessionEvent.OM_SUCCESS) {
            EventChannel.get(IntegerHolder.class.getName()).post(new IntegerHolder(adPlacementInfo != null ? Integer.valueOf(adPlacementInfo.code) : null));
        }
    }

    public void j(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // obj must be a ParcelFileDescriptor or the cast throws ClassCastException; an IOException
        // from setDataSource reaches the caller.
        mediaExtractor.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    public void n(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // Same cast as j; the descriptor is handed to the retriever.
        mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    /**
     * Failures are ignored.
     */
    public void onFailure(Exception exception) {
    }

    public y1.F_2 track(int i, int i2) {
        throw new UnsupportedOperationException();
    }
}
