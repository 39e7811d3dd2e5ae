package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * Stand-in for the TextFieldBoxes library's TextFieldBoxes (a UI library the registry does not
 * serve): a box around the {@link ExtendedEditText} declared inside it in XML, with an end icon
 * button (the callers use it to clear the field).
 */
public class TextFieldBoxes extends FrameLayout {

    private final ImageButton endIconImageButton;

    public TextFieldBoxes(Context context) {
        this(context, null);
    }

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFieldBoxes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        endIconImageButton = new ImageButton(context);
        endIconImageButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        endIconImageButton.setBackgroundColor(Color.TRANSPARENT);
        endIconImageButton.setContentDescription("Clear");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(endIconImageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public ImageButton getEndIconImageButton() {
        return endIconImageButton;
    }
}
