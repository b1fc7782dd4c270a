/*
 * Contract for values that build a KeyframeAnimation, expose their keyframes and report whether
 * they animate.
 */
package app.animation.model;

import app.animation.keyframe.KeyframeAnimation;

import java.util.List;

public interface AnimatableValue {
    KeyframeAnimation createAnimation();

    List getKeyframes();

    boolean isAnimated();
}
