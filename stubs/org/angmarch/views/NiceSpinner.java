// Stand-in for NiceSpinner (org.angmarch.views, not served on Maven Central): a text view that shows the
// chosen entry of its adapter and, when tapped, a list to choose another.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class NiceSpinner extends TextView {
    private final ListPopupWindow popup;
    private ListAdapter adapter;
    private int selectedIndex;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
                popup.dismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The popup lists every adapter entry, the chosen one included, whereas the NiceSpinner
        // library leaves the chosen entry out of its list.
        popup.setAdapter(adapter);
        select(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void select(int index) {
        selectedIndex = index;
        setText(String.valueOf(adapter.getItem(index)));
    }
}
