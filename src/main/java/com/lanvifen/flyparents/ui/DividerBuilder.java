package com.lanvifen.flyparents.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds an item decoration that puts an even gap (px) around the items of a grid or list,
 * leaving the given number of header rows at the start and footer rows at the end without gaps.
 */
public class DividerBuilder {

    private int headerCount;
    private int footerCount;

    public static DividerBuilder newBuilder() {
        return new DividerBuilder();
    }

    public DividerBuilder withHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public DividerBuilder withFooterCount(int footerCount) {
        this.footerCount = footerCount;
        return this;
    }

    public RecyclerView.ItemDecoration build(int space) {
        return new SpaceDecoration(space, headerCount, footerCount);
    }

    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int headerCount;
        private final int footerCount;

        SpaceDecoration(int space, int headerCount, int footerCount) {
            this.space = space;
            this.headerCount = headerCount;
            this.footerCount = footerCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || position < headerCount
                    || position >= state.getItemCount() - footerCount) {
                return;
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
            int index = position - headerCount;
            int column = index % spanCount;
            // Each column gives up an equal share of the inner gaps, e.g. with 2 columns and 36px
            // the left column gets 36/18 and the right 18/36, so every gap is 36px.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (index < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        }
    }
}
