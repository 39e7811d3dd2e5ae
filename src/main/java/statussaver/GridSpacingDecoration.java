/*
 * Gives each grid cell left and right insets that split the spacing by column, so the gaps at the
 * edges and between cells come out equal. With includeEdge the outer border also gets the full
 * spacing and only the first row gets top spacing; without it the outer border gets none and every
 * row after the first gets top spacing.
 */
package statussaver;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
        public int spanCount;
        public int spacing;
        public boolean includeEdge;


        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
                this.spanCount = spanCount;
                this.spacing = spacing;
                this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view); // item position
                // Assumes items fill rows left to right in spanCount columns, as a
                // GridLayoutManager with the same span count does.
                int column = position % spanCount; // item column

                if (includeEdge) {
                        // With spanCount 2 and spacing 16, column 0 gets left 16 and right 8, and
                        // column 1 gets left 8 and right 16, so both outer edges are 16 and the
                        // middle gap is 8 + 8 = 16.
                        outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                        if (position < spanCount) { // top edge
                                outRect.top = spacing;
                        }
                        outRect.bottom = spacing; // item bottom
                } else {
                        // With spanCount 2 and spacing 16, column 0 gets left 0 and right 8, and
                        // column 1 gets left 8 and right 0, so the outer edges stay flush and the
                        // middle gap is 16.
                        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                        if (position >= spanCount) {
                                outRect.top = spacing; // item top
                        }
                }
        }

}
