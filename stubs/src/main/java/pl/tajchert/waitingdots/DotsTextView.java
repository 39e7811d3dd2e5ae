package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the waitingdots library's DotsTextView (a UI library the registry does not serve):
 * a TextView that shows "...", one dot more every step, while started.
 */
public class DotsTextView extends TextView {

    private static final long STEP_MS = 400;

    private int dots;
    private boolean playing;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            setText("...".substring(0, dots));
            if (playing) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the dots animation. */
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        removeCallbacks(step);
        post(step);
    }

    /** Stops the animation and shows all three dots. */
    public void stop() {
        playing = false;
        removeCallbacks(step);
        dots = 3;
        setText("...");
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
