// Stand-in for daimajia's RecyclerSwipeAdapter (not served here): a RecyclerView adapter whose
// item manager keeps one row open at most in Mode.Single.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.Map;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** Subclasses call mItemManger.bindView(holder.itemView, position) in onBindViewHolder. */
    protected final ItemManager mItemManger = new ItemManager();

    /** The id of the SwipeLayout in the row at position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mItemManger.mode = mode;
        mItemManger.closeAllExcept(null);
    }

    /** Knows the row layouts it was given; in Mode.Single opening one closes the others. */
    public class ItemManager {
        /**
         * Rows start in Multiple mode, where the library's item manager starts in Single.
         */
        Attributes.Mode mode = Attributes.Mode.Multiple;
        private final Map<SwipeLayout, Integer> positions = new HashMap<>();

        public void bindView(View target, int position) {
            SwipeLayout layout = (SwipeLayout) target.findViewById(getSwipeLayoutResourceId(position));
            Integer old = positions.put(layout, position);
            if (old == null) {
                layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout opened) {
                        if (mode == Attributes.Mode.Single) {
                            closeAllExcept(opened);
                        }
                    }
                });
            } else if (old != position) {
                // A recycled row shows its new item closed.
                layout.close();
            }
        }

        void closeAllExcept(SwipeLayout except) {
            for (SwipeLayout layout : positions.keySet()) {
                if (layout != except) {
                    layout.close();
                }
            }
        }
    }
}
