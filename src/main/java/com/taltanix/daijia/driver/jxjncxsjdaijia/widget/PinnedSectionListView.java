package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for lists with section header rows; its adapter says which view types are headers.
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface PinnedSectionAdapter extends ListAdapter {
        /**
         * True for the view type of the section header rows.
         */
        boolean isItemViewTypePinned(int viewType);
    }
}
