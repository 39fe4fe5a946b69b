/*
 * Maps each grid position to one entry in cells: an item position of the wrapped adapter, a header
 * code or an empty filler. getCount, getItem, getItemViewType and getView all decode that one
 * list. setGridView has to come before setSections, which reads the grid's column count. The
 * layout listener then rebuilds the cells when that count changes.
 */
package ios.iphone.gallery.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

// Wraps a grid's adapter and puts a header row (a title across the grid) before each section's first item,
// filling the rest of that row, and of each section's last row, with empty cells.
public class SectionHeaderAdapter extends BaseAdapter {

    private final Context context;
    private final BaseAdapter baseAdapter;
    private final int sectionResourceId;
    private final int headerLayoutResId;
    private final int headerTextViewResId;
    private GridView gridView;
    private Section[] sections;
    private int columns;
    // One entry per cell: the item's position, HEADER - section index, or EMPTY.
    private final ArrayList<Integer> cells = new ArrayList<>();
    /**
     * Section titles in the order their headers were added; header k is stored in cells as HEADER
     * - k.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Item positions are 0 or more and header codes count down from -1, so MIN_VALUE stays apart
     * from both.
     */
    private static final int EMPTY = Integer.MIN_VALUE;
    private static final int HEADER = -1;

    public SectionHeaderAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId, int headerLayoutResId,
                                int headerTextViewResId) {
        this.context = context;
        this.baseAdapter = baseAdapter;
        this.sectionResourceId = sectionResourceId;
        this.headerLayoutResId = headerLayoutResId;
        this.headerTextViewResId = headerTextViewResId;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
        // The grid knows its column count once laid out: lay the cells out again then.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Skips the count the grid reports before it is laid out, and rebuilds only when
                // the count differs from the one the cells were built for.
                if (sections != null && SectionHeaderAdapter.this.gridView.getNumColumns() > 0
                        && SectionHeaderAdapter.this.gridView.getNumColumns() != columns) {
                    setSections(sections);
                }
            }
        });
    }

    public void setSections(Section[] sections) {
        this.sections = sections;
        // At least 1, so the padding loops end even before layout; with one column no fillers are
        // added.
        columns = Math.max(1, gridView.getNumColumns());
        cells.clear();
        titles.clear();
        int count = baseAdapter.getCount();
        int s = 0;
        for (int i = 0; i < count; i++) {
            // Sections must come sorted by firstPosition: one whose position is never reached, or
            // was already passed, stops s there, and no later section gets a header.
            if (s < sections.length && sections[s].firstPosition == i) {
                while (cells.size() % columns != 0) cells.add(EMPTY);
                cells.add(HEADER - titles.size());
                titles.add(sections[s].title.toString());
                while (cells.size() % columns != 0) cells.add(EMPTY);
                s++;
            }
            cells.add(i);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? baseAdapter.getItem(cell) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // 0 for items, 1 for fillers, 2 for headers, so the grid hands getView a recycled view of
        // the same kind; all of the wrapped adapter's own view types fold into 0.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int cell = cells.get(position);
        return cell >= 0 ? 0 : cell == EMPTY ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = cells.get(position);
        if (cell >= 0) {
            return baseAdapter.getView(cell, convertView, parent);
        }
        if (cell == EMPTY) {
            return convertView != null ? convertView : new View(context);
        }
        if (convertView == null) {
            // Only a new view inflates the section layout; a recycled header view already holds
            // it.
            convertView = new HeaderLayout(context);
            ((HeaderLayout) convertView).addView(LayoutInflater.from(context).inflate(sectionResourceId, (ViewGroup) convertView, false));
        }
        // headerLayoutResId names a view inside the section layout, and headerTextViewResId a view
        // inside that; cell -2 reads titles[1].
        View header = convertView.findViewById(headerLayoutResId);
        ((TextView) header.findViewById(headerTextViewResId)).setText(titles.get(HEADER - cell));
        return convertView;
    }

    // The header cell sits in the row's first column and is measured as wide as the grid.
    class HeaderLayout extends FrameLayout {
        HeaderLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (gridView != null && gridView.getWidth() > 0) {
                // Until the grid has a width, the cell keeps the width spec the grid offered.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(gridView.getWidth(), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static class Section {
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }
}
