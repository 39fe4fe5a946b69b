/*
 * Bottom-anchored list dialog that shows an optional title, a list of strings and a cancel button.
 * newInstance stores the title and items in the arguments bundle, and onCreateView reads them back
 * before the view is built. Picking an item passes its position to the ItemSelectedListener and
 * then closes the dialog. Every close path, whether item click, cancel button or a stray touch,
 * goes through the overridden dismiss. That dismiss animates the content out with DialogAnimator
 * and closes the fragment only when the animation ends.
 */
package ios.iphone.gallery.Extera;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ios.iphone.gallery.R;

public class BottomListDialog extends DialogFragment {

    private String title;
    private String[] items;
    private String cancelText;
    private ItemSelectedListener itemListener;
    private View contentView;
    /**
     * True while the exit animation runs, so repeated close requests during that time start no
     * second animation.
     */
    private boolean dismissing = false;

    public static BottomListDialog newInstance(String title, String cancelText,
                                               String[] items) {
        // Values go into the arguments bundle so the framework can restore them if it recreates
        // the fragment.
        Bundle bundle = new Bundle();
        BottomListDialog dialogFragment = new BottomListDialog();
        bundle.putString("title", title);
        bundle.putStringArray("items", items);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static BottomListDialog newInstance(String title,
                                               String[] items) {
        return newInstance(title, null, items);
    }

    /**
     * Must run before onViewCreated, which reads title and items; onCreateView calls it before
     * inflating.
     */
    private void readArguments() {
        title = getArguments().getString("title");
        items = getArguments().getStringArray("items");
        cancelText = getActivity().getResources().getString(R.string.cancel);
        if (TextUtils.isEmpty(cancelText))
            cancelText = getActivity().getResources().getString(R.string.cancel);
    }

    public void setItemListener(ItemSelectedListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void dismiss() {
        try {
            // Guard example: two quick taps during the exit animation start only one animation,
            // and the flag resets just before the real dismiss.
            if (!dismissing) {
                dismissing = true;
                // Animate the content out and only then close the dialog
                DialogAnimator.animateOut(contentView, new DialogAnimator.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        try {
                            dismissing = false;
                            // The qualified super call is needed because a plain dismiss() would
                            // re-enter this override and animate again.
                            BottomListDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the title bar; this has to happen before the dialog's content is set, which is
        // why it is done here ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        readArguments();
        contentView = inflater.inflate(R.layout.bottom_lib_layout, container, false);
        // Starts the entry animation on the freshly inflated content before it is returned to the
        // framework.
        DialogAnimator.animateIn(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart, once the dialog has a window: pinned to the bottom,
        // full width and with a transparent background so only the content's own shape shows.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A touch that no child view consumes reaches the decor view and closes the dialog with
        // the animation. Returning true consumes that touch.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = (TextView) view.findViewById(R.id.title);

        // A null or empty title hides the whole title layout rather than leaving an empty row.
        if (TextUtils.isEmpty(title)) {
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        ListView listView = (ListView) view.findViewById(R.id.bottom_lib_listView);
        // Each string in items becomes one row using the bottom_lib_item layout; the row text is
        // the item's R.id.item view.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.bottom_lib_item,
                R.id.item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The listener is optional. position is the index into the items array, and the
                // dialog closes whether or not a listener is set.
                if (itemListener != null) {
                    itemListener.onItemSelected(position);
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        // The cancel label always comes from R.string.cancel, at 15 sp text size and without
        // forced capitals.
        cancelButton.setText(getResources().getText(R.string.cancel));
        cancelButton.setTextSize(15);
        cancelButton.setAllCaps(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }
}
