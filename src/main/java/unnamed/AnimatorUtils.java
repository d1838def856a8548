/*
 * Static helpers for animations: batch start, stop and running checks over AnimatorHandle varargs,
 * plus null-tolerant state checks on platform Animator and ValueAnimator objects.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorUtils {
    /**
     * Returns true at the first running handle and false for an empty argument list; every element
     * must be non-null.
     */
    public static boolean anyRunning(AnimatorHandle... animators) {
        for (AnimatorHandle animator : animators) {
            if (animator.isRunning()) return true;
        }
        return false;
    }

    /**
     * Skips a null animator and one already started, so an animation in progress is left alone.
     */
    public static void startIfIdle(Animator animator) {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public static void startAll(AnimatorHandle... animators) {
        for (AnimatorHandle animator : animators) {
            animator.start();
        }
    }

    public static void stopAll(AnimatorHandle... animators) {
        for (AnimatorHandle animator : animators) {
            animator.stop();
        }
    }

    public static boolean isAnimatorRunning(ValueAnimator animator) {
        return animator != null && animator.isRunning();
    }

    public static boolean isAnimatorStarted(ValueAnimator animator) {
        return animator != null && animator.isStarted();
    }
}
