/*
 * Sizes a ListView to the summed height of all its rows plus the dividers, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.talrorel.theinifinity._propietateak;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

    /**
     * Gives a list inside a scrolling dialog the height of all its rows, so every row shows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null)
                return;
            // Passed with UNSPECIFIED mode, so each row measures at its natural width instead of
            // being limited to the list's width.
            int ancho = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int altura = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // A new row view is built for each position, with no recycled view, so every row
                // is inflated once more just to be measured.
                View fila = adapter.getView(i, null, listView);
                fila.measure(ancho, View.MeasureSpec.UNSPECIFIED);
                altura += fila.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows. Four rows of 50 px with 2 px dividers give 200 + 2 ×
            // 3 = 206 px; an empty adapter gives 0.
            params.height = altura + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
