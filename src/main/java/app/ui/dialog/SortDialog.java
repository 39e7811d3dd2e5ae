/*
 * Builds and shows the sort dialog, where the user picks a field (name, date or size) and an order
 * (ascending or descending), stored as a bit-flag integer in preferences. The selection lives only
 * in which arrow image is visible: row clicks switch the visible arrow, and the positive button
 * reads the visibility back to compute the flags. Image views, preferences, activity and the
 * loaded order sit in static fields, so they refer to the most recently shown dialog. After
 * saving, the caller's sortAction runs and the dialog closes.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.prefs.AppPrefs;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class SortDialog {

    // View holders
    public static ImageView nameImage, dateImage, sizeImage, ascendingImage, descendingImage;

    /**
     * Used to handle preferences
     */
    public static AppPrefs prefs;

    /**
     * The activity.
     */
    public static Activity activity;

    /**
     * Sort order.
     */
    public static int sortOrder;

    /**
     * Collects the dialog's texts, colors, callbacks and the directoryMode flag; text and color
     * fields left null keep the layout's defaults.
     */
    public static class Builder {

        public Activity activity;
        public boolean cancelable;
        public String positiveText;
        public String negativeText;
        public String positiveColor;
        public String negativeColor;
        public boolean directoryMode;

        public Callback sortAction;
        public Callback negativeAction;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Inflates the dialog, wires its listeners and shows it, then returns a SortDialog that
         * only records the activity.
         */
        public SortDialog show() {
            final Dialog dialog = new Dialog(activity);
            // Window features have to be requested before setContentView, so the title bar is
            // removed first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.my_sorting_dialog);
            Button negative = dialog.findViewById(R.id.negativeBtn);
            Button positive = dialog.findViewById(R.id.positiveBtn);
            LinearLayout layoutDate = dialog.findViewById(R.id.sortbydate);
            LinearLayout layoutName = dialog.findViewById(R.id.sortbyname);
            LinearLayout layoutSize = dialog.findViewById(R.id.sortbysize);
            LinearLayout layoutAccending = dialog.findViewById(R.id.accesndingorder);
            LinearLayout layoutDescending = dialog.findViewById(R.id.decesndingorder);
            // Kept in static fields because highlightField and highlightOrder read them; each
            // newly shown dialog replaces these references.
            nameImage = dialog.findViewById(R.id.nameimg);
            dateImage = dialog.findViewById(R.id.dateimg);
            sizeImage = dialog.findViewById(R.id.sizeimg);
            ascendingImage = dialog.findViewById(R.id.accendingimg);
            descendingImage = dialog.findViewById(R.id.deccendingimg);

            prefs = new AppPrefs(activity);
            // directoryMode picks which stored order seeds the initial highlights.
            sortOrder = directoryMode ? prefs.getDirectorySortOrder() : prefs.getSortOrder();

            // Highlight the field currently selected
            if ((sortOrder & 2) != 0) {
                // The date bit is tested before size, so a value with both 2 and 4 set shows date;
                // a value with neither bit shows name.
                highlightField(dateImage);
            } else if ((sortOrder & 4) != 0) {
                highlightField(sizeImage);
            } else {
                highlightField(nameImage);
            }

            // Highlight the order currently selected
            if ((sortOrder & 1024) != 0) {
                // Bit 1024 marks descending; for example 1026 shows date with the descending
                // arrow, while 2 shows date ascending.
                highlightOrder(descendingImage);
            } else {
                highlightOrder(ascendingImage);
            }

            // Field selector listener
            layoutDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightField(dateImage);
                }
            });

            // Field selector listener
            layoutName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightField(nameImage);
                }
            });

            // Field selector listener
            layoutSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightField(sizeImage);
                }
            });

            // Order selector listener
            layoutAccending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightOrder(ascendingImage);
                }
            });

            // Order selector listener
            layoutDescending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    highlightOrder(descendingImage);
                }
            });
            // Apply dialog button texts
            if (positiveText != null)
                positive.setText(positiveText);
            if (negativeText != null)
                negative.setText(negativeText);

            // Apply dialog button colors
            if (positiveColor != null)
                ((GradientDrawable) positive.getBackground()).setColor(Color.parseColor(positiveColor));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // the cast expects each button background to be a GradientDrawable.
            if (negativeColor != null)
                ((GradientDrawable) negative.getBackground()).setColor(Color.parseColor(negativeColor));

            // Set an action for the dialog's positive button
            if (sortAction != null) {
                // Without a sortAction the positive button gets no listener.
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Store the selected fields and order
                        int selectedOrder = 0;

                        // Date
                        if (dateImage.getVisibility() == View.VISIBLE) {
                            // Name is saved as 1, while loading treats any value without bits 2 or
                            // 4 as name.
                            selectedOrder = 2;
                        } else {
                            selectedOrder = 1;
                        }

                        // Size
                        if (sizeImage.getVisibility() == View.VISIBLE) {
                            // Size replaces the date or name value with 4; highlightField leaves
                            // only one field arrow visible, so one of the three values wins.
                            selectedOrder = 4;
                        }

                        // Order
                        if (descendingImage.getVisibility() == View.VISIBLE) {
                            // Example: size with the descending arrow gives 4 | 1024 = 1028.
                            selectedOrder |= 1024;
                        }

                        // Update shared preferences
                        if (directoryMode) {
                            // Writes only when the value differs; apply saves in the background
                            // without blocking the click.
                            if (prefs.getDirectorySortOrder() != selectedOrder) {
                                prefs.preferences.edit().putInt("directory_sort_order", selectedOrder).apply();
                            }
                        } else {
                            if (prefs.getSortOrder() != selectedOrder) {
                                // In normal mode the value is compared with the regular sort order
                                // but stored under directory_sort_order whenever directory sort is
                                // enabled.
                                if (prefs.isDirectorySortEnabled()) {
                                    prefs.preferences.edit().putInt("directory_sort_order", selectedOrder).apply();

                                } else {
                                    prefs.preferences.edit().putInt("sort_order", selectedOrder).apply();

                                }
                            }
                        }

                        // Preferences are updated before sortAction runs, so the callback reads
                        // the new order.
                        sortAction.execute();
                        dialog.dismiss();
                    }
                });
            }

            // Set an action for the dialog's negative button
            if (negativeAction != null) {
                // Without a negativeAction the negative button keeps the layout's visibility and
                // gets no listener.
                negative.setVisibility(View.VISIBLE);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negativeAction.execute();
                        dialog.dismiss();
                    }
                });
            }

            dialog.show();

            // The returned object only copies the builder's activity into the static field.
            return new SortDialog(this);
        }

        // Applies a highlight to the order selected in the dialog
        public final void highlightOrder(ImageView arrow) {
            // Hides both order arrows and shows the given one, so only the passed arrow stays
            // visible for the positive button to read.
            ascendingImage.setVisibility(View.INVISIBLE);
            descendingImage.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }

        // Applies a highlight to the field selected in the dialog
        public final void highlightField(ImageView arrow) {
            // Same pattern for the three field arrows; the arrow left visible is the field the
            // positive button saves.
            nameImage.setVisibility(View.INVISIBLE);
            dateImage.setVisibility(View.INVISIBLE);
            sizeImage.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Private, so instances come only from Builder.show; it only sets the static activity field.
     */
    private SortDialog(Builder builder) {
        // Store activity
        activity = builder.activity;
    }
}
