/*
 * Animator listener that toggles a PlayerOverlayController's progress view around an animation,
 * with mode choosing its role. With mode 0 it acts at the start: it cancels the controller's hide
 * animation and makes the progress view visible. With any other mode it acts at the end and hides
 * the view as INVISIBLE. The cancel and repeat callbacks do nothing in either mode.
 */
package app.file.opener;

import android.animation.Animator;
import android.view.View;

public final class VisibilityAnimatorListener implements Animator.AnimatorListener {

    public final int mode;
    public final PlayerOverlayController target;

    public VisibilityAnimatorListener(PlayerOverlayController c, int i) {
        this.mode = i;
        this.target = c;
    }

    private final void hideTarget(Animator animation) {
    }

    private final void showTarget(Animator animation) {
    }

    private final void finishShow(Animator animation) {
    }

    private final void prepareShow(Animator animation) {
    }

    private final void resetTarget(Animator animation) {
    }

    private final void finishHide(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        int i = this.mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                break;
            default: {
                View view = this.target.progressView;
                // With no progress view set, the animation ends without any visibility change.
                if (view != null) {
                    // INVISIBLE rather than GONE keeps the view's space in the layout, so hiding
                    // it does not shift the views around it.
                    view.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        int i = this.mode;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0: {
                PlayerOverlayController current = this.target;
                // The cancel comes before setting VISIBLE. Animator.cancel fires its listeners'
                // onAnimationEnd, so any hiding done there is overridden by the lines below.
                current.hideAnimation.cancel();
                View view = current.progressView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }
}
