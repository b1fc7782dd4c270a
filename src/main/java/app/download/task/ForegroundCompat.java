/*
 * Static helpers, each a one-line call to an Android API added in API level 29: typed foreground
 * services, HardwareRenderer and RenderNode drawing, hardware-buffer bitmaps, ImageReader with
 * usage flags, transition visibility and audio capture policy. The two no-op methods do nothing.
 * Callers must reach the non-empty helpers only on API 29 or later, because the methods they call
 * do not exist on older platforms.
 */
package app.download.task;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;
import android.media.AudioAttributes;
import android.media.ImageReader;
import android.view.View;

import com.ixvoro.quick.browser.download.DownloadService;
import com.ixvoro.quick.browser.notify.service.ForegroundService;

public abstract class ForegroundCompat {
    public static void noop() {
    }

    public static void noopHook() {
    }

    public static void startForegroundCompat(ForegroundService service, int id, Notification notification) {
        // The third argument is the foreground service type. startDownloadForeground below passes
        // the same value for the download service.
        service.startForeground(id, notification, 1);
    }

    public static Bitmap wrapBuffer(HardwareBuffer hardwareBuffer) {
        return Bitmap.wrapHardwareBuffer(hardwareBuffer, null);
    }

    public static HardwareRenderer.FrameRenderRequest requestPresent(HardwareRenderer.FrameRenderRequest request) {
        // With waitForPresent set, syncAndDraw on this request blocks until the frame is
        // presented, not merely submitted.
        return request.setWaitForPresent(true);
    }

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }

    public static RenderNode createBlurNode() {
        return new RenderNode("BlurEffect");
    }

    public static ImageReader newImageReader(int width, int height) {
        // The arguments are width, height, image format, at most one image held at a time, and
        // usage flags.
        return ImageReader.newInstance(width, height, 1, 1, 768L);
    }

    public static void applyVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void drawFrame(HardwareRenderer.FrameRenderRequest request) {
        request.syncAndDraw();
    }

    public static void drawBitmapAt(RecordingCanvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
    }

    public static void setCapturePolicy(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(1);
    }

    public static void startDownloadForeground(DownloadService service, int id, Notification notification) {
        service.startForeground(id, notification, 1);
    }
}
