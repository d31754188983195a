/*
 * Static helpers for view animation: fading one view or every view in a ConstraintLayout Group,
 * swapping an image or text between a fade-out and a fade-in, moving a ConstraintLayout to a new
 * ConstraintSet, and a short scale bounce. Fades run on each view's ViewPropertyAnimator with an
 * accelerate-decelerate curve. A duration of 0 or less applies the end state at once. Completion
 * callbacks run only on the animated path.
 */
package com.ixtelix.concealed.helpers;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

public class AnimationHelpers {
    /**
     * The closure runs when the fade ends, and never when duration is 0 or less; the listener
     * stays on the view's animator until another one replaces it.
     */
    public static void fadeIn(final View view, final Runnable closure, long duration, long delay) {
        if (duration > 0) {
            view.animate().alpha(1).setDuration(duration).setStartDelay(delay).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    closure.run();
                }

                // Visibility is set when the fade starts rather than up front, so during a start
                // delay the view stays hidden.
                @Override public void onAnimationStart(Animator animation) { view.setVisibility(View.VISIBLE); }

                @Override public void onAnimationCancel(Animator animation) {}

                @Override public void onAnimationRepeat(Animator animation) {}

            }).setInterpolator(new AccelerateDecelerateInterpolator());
        }
        else {
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void fadeInGroup(Group group, final Runnable closure, long duration, long delay) {
        // Only the first view gets the caller's closure and the rest get a no-op, so the closure
        // runs once, when the first view's fade ends, and never for an empty group.
        Runnable c = closure;
        for (int identifier : group.getReferencedIds()) {
            // Views are looked up from the group's root view, so every referenced view must be in
            // that hierarchy.
            View v = group.getRootView().findViewById(identifier);
            fadeIn(v, c, duration, delay);
            c = () -> {};
        }
    }

    public static void fadeOut(final View view, final Runnable closure, long duration) {
        if (duration > 0) {
            view.animate().alpha(0).setDuration(duration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE keeps the view's layout space, and it is set before the closure
                    // runs.
                    view.setVisibility(View.INVISIBLE);
                    closure.run();
                }

                @Override public void onAnimationStart(Animator animation) {}

                @Override public void onAnimationCancel(Animator animation) {}

                @Override public void onAnimationRepeat(Animator animation) {}

            }).setInterpolator(new AccelerateDecelerateInterpolator());
        }
        else {
            view.setAlpha(0);
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void fadeOutGroup(Group group, final Runnable closure, long duration) {
        Runnable c = closure;
        for (int identifier : group.getReferencedIds()) {
            View v = group.getRootView().findViewById(identifier);
            fadeOut(v, c, duration);
            c = () -> {};
        }
    }

    public static void changeImageAnimated(ImageView imageView, Drawable newValue, long duration) {
        // Each half of the duration goes to one fade: 400 ms gives a 200 ms fade-out, then the
        // image swap, then a 200 ms fade-in.
        fadeOut(imageView, () -> {
            imageView.setImageDrawable(newValue);
            fadeIn(imageView, () -> {}, (duration / 2), 0);
            }, (duration / 2));
    }

    public static void changeTextAnimated(TextView textView, String newValue, int newTextColor, long duration) {
        fadeOut(textView, () -> {
            textView.setText(newValue);

            // A color of 0 keeps the current text color, so this method cannot set fully
            // transparent black.
            if (newTextColor != 0)
                textView.setTextColor(newTextColor);

            fadeIn(textView, () -> {}, (duration / 2), 0);
        },
                (duration / 2));
    }

    public static void animateConstraintLayout(ConstraintLayout layout, ConstraintSet toState, long duration, long delay) {
        if (duration > 0) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(duration);
            // The wait is duration plus delay, so 300 ms and 100 ms wait 400 ms before a 300 ms
            // transition.
            transition.setStartDelay(duration + delay);
            transition.setInterpolator(new AccelerateDecelerateInterpolator());
            // The transition must begin before applyTo so it captures the starting layout; without
            // it the new constraints apply at once.
            TransitionManager.beginDelayedTransition(layout, transition);
        }
        toState.applyTo(layout);
    }

    public static void bounce(View view) {
        // Grows by 6% over 150 ms, then returns to full size over another 150 ms once the first
        // half ends.
        view.animate().scaleX(1.06f).scaleY(1.06f).setDuration(150).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is cleared so the way back does not end in another bounce.
                view.animate().setListener(null).scaleX(1).scaleY(1).setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator());
            }

            @Override public void onAnimationStart(Animator animation) {}

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}

        }).setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
