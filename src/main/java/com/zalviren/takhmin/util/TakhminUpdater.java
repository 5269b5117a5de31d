package com.zalviren.takhmin.util;

import com.zalviren.takhmin.Takhmin;

// Appends the next page of Takhmin once its list is scrolled to the end.
public class TakhminUpdater implements ScrollViewListener {
    private Takhmin takhmin;

    public TakhminUpdater(Takhmin takhmin) {
        this.takhmin = takhmin;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // a ScrollView holds one child: the end is reached when its bottom edge is in view
        if (scrollView.getChildAt(0).getBottom() <= scrollView.getHeight() + y)
            takhmin.update();
    }
}
