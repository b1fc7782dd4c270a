/*
 * Zero-argument function whose behavior is fixed by mode, so one class can serve several
 * VideoOpenActivity callbacks. Mode 0 builds a VideoOpenDelegate, 1 runs back navigation, 2
 * refreshes, and any other value returns VideoOpenActivity.createBinding for the activity.
 */
package app.file.opener;

import com.ixvoro.quick.browser.file.VideoOpenActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoOpenLambda implements Function0 {
   public final int mode;
   public final VideoOpenActivity activity;

   public VideoOpenLambda(VideoOpenActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      VideoOpenActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            int count = VideoOpenActivity.openCount;
            return new VideoOpenDelegate(activity);
         }
         case 1: {
            int count = VideoOpenActivity.openCount;
            // Modes 1 and 2 run only for their side effect and return Unit, because a Function0
            // must return an object.
            activity.onBackPressed();
            return Unit.INSTANCE;
         }
         case 2: {
            int count = VideoOpenActivity.openCount;
            activity.refresh();
            return Unit.INSTANCE;
         }
         default:
            return VideoOpenActivity.createBinding(activity);
      }
   }
}
