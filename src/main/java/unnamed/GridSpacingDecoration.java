/*
 * Adds item offsets for a two-column grid in a RecyclerView. Left and right gaps split the spacing
 * between the columns, and top gaps separate the rows.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public boolean topSpacingHalved = false;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Odd positions are treated as the right column. With spacing 20, an item at position 3
        // gets left 10 and its neighbour at position 2 gets right 10, which adds up to the full 20
        // between them.
        if (parent.getChildPosition(view) % 2 == 1) {
            outRect.left = spacing / 2;
        }
        if (parent.getChildPosition(view) % 2 == 0) {
            outRect.right = spacing / 2;
        }
        // Positions 0 and 1 form the first row and get no top offset. Later rows get the full
        // spacing, or half of it when topSpacingHalved is set.
        if (parent.getChildPosition(view) != 0 && parent.getChildPosition(view) != 1) {
            if (!topSpacingHalved) {
                outRect.top = spacing;
            }else{
                outRect.top = spacing / 2;
            }
        }
    }
}
