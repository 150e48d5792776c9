package com.github.johnpersano.supertoasts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for supertoasts' FragCardToast, which the served 1.3.4 lacks: a card toast, made from
 * the served library's card layouts, shown inside the container it is given (a fragment's
 * card_container) rather than the activity's. A PROGRESS_HORIZONTAL card has a progress bar; any
 * other type shows the text alone. A card with a duration leaves after it; one without stays
 * until dismiss.
 */
public class FragCardToast {

    private static final long ANIMATION_DURATION = 250;

    private final ViewGroup container;

    private final View toastView;

    private final TextView messageView;

    private final ProgressBar progressBar;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SuperToast.Animations animations = SuperToast.Animations.FADE;

    private int duration;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FragCardToast(Activity activity, View container, SuperToast.Type type) {
        this.container = (ViewGroup) container;
        toastView = LayoutInflater.from(activity).inflate(type == SuperToast.Type.PROGRESS_HORIZONTAL
                ? R.layout.supercardtoast_progresshorizontal : R.layout.supercardtoast, this.container, false);
        messageView = (TextView) toastView.findViewById(R.id.message_textview);
        progressBar = (ProgressBar) toastView.findViewById(R.id.progress_bar);
    }

    public void setText(CharSequence text) {
        messageView.setText(text);
    }

    public void setTextSize(int textSize) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setBackgroundColor(int color) {
        toastView.setBackgroundColor(color);
    }

    /**
     * FLYIN slides the card in from the side; the others fade it.
     */
    public void setAnimations(SuperToast.Animations animations) {
        this.animations = animations;
    }

    /**
     * In milliseconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgressIndeterminate(boolean indeterminate) {
        if (progressBar != null)
            progressBar.setIndeterminate(indeterminate);
    }

    public void show() {
        container.addView(toastView);
        toastView.startAnimation(animation(true));
        if (duration > 0)
            handler.postDelayed(dismissRunnable, duration);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (toastView.getParent() == null)
            return;
        toastView.startAnimation(animation(false));
        // Removed by time rather than on the animation's end, which needs the view to be drawn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(toastView);
            }
        }, ANIMATION_DURATION);
    }

    private Animation animation(boolean in) {
        AnimationSet set = new AnimationSet(true);
        if (animations == SuperToast.Animations.FLYIN)
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, in ? 0.75f : 0f,
                    Animation.RELATIVE_TO_PARENT, in ? 0f : 0.75f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0));
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(ANIMATION_DURATION);
        set.setFillAfter(!in);
        return set;
    }
}
