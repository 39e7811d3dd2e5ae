package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the smiley rating View (not served by the registry): five labelled smileys in a row,
 * from TERRIBLE (0) to GREAT (4). Tapping one selects it; {@link #getSelectedSmile()} is -1 until then.
 */
public class SmileRating extends LinearLayout {

    public static final int NONE = -1;

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private int selected = NONE;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            final int smile = i;
            TextView face = new TextView(context);
            face.setText(NAMES[i]);
            face.setGravity(Gravity.CENTER);
            face.setPadding(8, 24, 8, 24);
            face.setOnClickListener(v -> select(smile));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(NONE);
    }

    private void select(int smile) {
        selected = smile;
        for (int i = 0; i < getChildCount(); i++) {
            TextView face = (TextView) getChildAt(i);
            face.setBackgroundColor(i == smile ? Color.parseColor("#FFC107") : Color.parseColor("#EEEEEE"));
            face.setTextColor(Color.BLACK);
        }
    }

    public int getSelectedSmile() {
        return selected;
    }
}
