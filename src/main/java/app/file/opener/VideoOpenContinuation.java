/*
 * Saved state of the static VideoOpenActivity.openVideo between suspensions. invokeSuspend stores
 * the result, sets the top bit of label, and re-enters openVideo for the activity given at
 * construction, passing this object.
 */
package app.file.opener;

import com.ixvoro.quick.browser.file.VideoOpenActivity;

import Gc.c_2;

public final class VideoOpenContinuation extends c_2 {
   public VideoOpenActivity activity;
   public Object result;
   public int label;
   public final VideoOpenActivity activityRef;

   public VideoOpenContinuation(VideoOpenActivity activity, c_2 completion) {
      super(completion);
      this.activityRef = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VideoOpenActivity.openVideo(this.activityRef, this);
   }
}
