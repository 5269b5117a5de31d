package com.zalviren.takhmin.util;

import com.zalviren.takhmin.ShowKarnameHa;

// Appends the next page of ShowKarnameHa once its list is scrolled to the end.
public class ShowKarnameHaUpdater implements ScrollViewListener {
    private ShowKarnameHa showKarnameHa;

    public ShowKarnameHaUpdater(ShowKarnameHa showKarnameHa) {
        this.showKarnameHa = showKarnameHa;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // a ScrollView holds one child: the end is reached when its bottom edge is in view
        if (scrollView.getChildAt(0).getBottom() <= scrollView.getHeight() + y)
            showKarnameHa.update();
    }
}
