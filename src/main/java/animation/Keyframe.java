/*
 * Holds one animation segment: a start and end value of type T, the frames it covers within a
 * Composition, and the interpolators that shape it. getStartProgress and getEndProgress turn those
 * frames into fractions of the composition's frame span and cache them in startProgress and
 * endProgress. A keyframe with no composition always reports progress 0 to 1. The constructors
 * differ in which of these fields they fill, and the fields they skip stay null; isHold reports a
 * keyframe built with no interpolator of any kind.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import model.Composition;
import values.KeyframeValue;

public class Keyframe<T> {
  @Nullable public final T startValue;
  @Nullable public T endValue;
  public final float startFrame;
  public final Composition composition;
  @Nullable public Float endFrame;
  public final Interpolator interpolator;

  /**
   * Float.MIN_VALUE is the smallest positive float, not the most negative; here it marks a
   * progress not computed yet, so a real result equal to it would be recomputed on each call.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  @SuppressWarnings("WeakerAccess")
  public float startXValue = -3.9876458E6f;
  @SuppressWarnings("WeakerAccess") public float endXValue = -3.9876458E6f;
  @SuppressWarnings("WeakerAccess") public int startColor = 784923401;
  @SuppressWarnings("WeakerAccess") public int endColor = 784923401;

  public PointF startPoint = null;
  public PointF endPoint = null;

  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;

  /**
   * Casts both KeyframeValue arguments to T unchecked, so a wrong T shows up as a
   * ClassCastException only where the values are read as T. With no composition and no
   * interpolators, this keyframe is a hold spanning 0 to 1.
   */
  public Keyframe(KeyframeValue startValue, KeyframeValue endValue) {
    this.composition = null;
    this.startValue = (T) startValue;
    this.endValue = (T) endValue;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public Keyframe(Composition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Leaves interpolator and endFrame null, so with a composition getEndProgress returns 1, and the
   * keyframe is a hold only when both axis interpolators are null too.
   */
  public Keyframe(Composition composition, T startValue,
      @Nullable T endValue, @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = null;
  }

  public Keyframe(Composition composition, @Nullable T startValue,
      @Nullable T endValue, @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Start and end are the same object, and with no composition the progress runs 0 to 1.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public final float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: composition frames 0 to 100 and startFrame 25 give 0.25. If the composition's
      // start and end frames are equal, float division by zero gives Infinity or NaN rather than
      // an exception.
      startProgress = (startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
    }
    return startProgress;
  }

  public final float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A keyframe with no end frame runs to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Adds the keyframe's own span to its start progress, computed in double and narrowed to
        // float. Example: composition 0 to 100, startFrame 25 and endFrame 75 give 0.25 + 50/100 =
        // 0.75.
        float duration = (float) (getStartProgress() + (double) (endFrame - startFrame) / (composition.endFrame - composition.startFrame));
        endProgress = duration;
      }
    }
    return endProgress;
  }

  /**
   * True only when all three interpolators are null, as they are after the value-only
   * constructors.
   */
  public final boolean isHold() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  @Override
  public final String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
