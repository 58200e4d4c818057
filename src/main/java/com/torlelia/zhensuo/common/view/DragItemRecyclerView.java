package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView (the picture grid of a new post) whose items are reordered by long-press and
 * drag, in every direction. The adapter decides each move through ItemTouchHelperAdapter; an
 * adapter that does not implement it cannot be dragged.
 */
public class DragItemRecyclerView extends RecyclerView {

    public interface ItemTouchHelperAdapter {
        /** Moves the item; false refuses the move and nothing changes. */
        boolean onItemMove(int fromPosition, int toPosition);
    }

    public DragItemRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DragItemRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragItemRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            if (!(getAdapter() instanceof ItemTouchHelperAdapter)) {
                return 0;
            }
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
            return getAdapter() instanceof ItemTouchHelperAdapter
                    && ((ItemTouchHelperAdapter) getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    }
}
