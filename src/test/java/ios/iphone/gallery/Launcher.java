package ios.iphone.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ios.iphone.gallery.Activity.SplashActivity;
import ios.iphone.gallery.Activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the program as the launcher does: the splash screen, then (past its delay) the main screen. */
public final class Launcher {

    private Launcher() {
    }

    /**
     * The splash screen is built and its delay run out on the looper clock, and only then may the
     * main screen be built. Advancing 2000 ms lets a delayed post of up to 2 s fire, and the main
     * screen is built from the exact intent the splash started.
     */
    public static MainActivity start() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash screen opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent the splash sent is used, not a fresh one, so the main screen gets whatever
        // action and extras the splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This runs what the main screen posted during setup, so the returned activity has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The fragment the main screen shows. */
    public static Fragment shown(MainActivity main) {
        // These are platform fragments, not support ones. The result is null when nothing sits in
        // the container.
        return main.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper (and background loaders) until done, or about 300 s of the looper's clock. */
    public static void waitUntil(BooleanSupplier done) {
        // The loop makes at most 3000 steps of 100 ms, or 300 s of looper time. It does not fail
        // when done never holds, so the caller must check it.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep lets background loaders make progress between looper steps, since
                // their threads do not follow the looper clock.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs anything posted after the last check of done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a control is shown with a size once its window is laid out, so that a user can see and tap it. */
    public static boolean onScreen(View view) {
        // Pending layout passes run first, so the width and height read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The item view at a position of a list, laid out on a phone-sized screen. */
    public static View item(RecyclerView list, int position) {
        // An exact 1080 x 1920 pass makes the list create and bind holders. A position outside
        // that screen has no holder and ends in a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The page a pager shows. */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are not kept in position order, so the shown one is the child whose left edge
            // equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The row of an option sheet's list that shows this text, laid out on a phone-sized screen. */
    public static View optionRow(RecyclerView options, String text) {
        // Each index is laid out in turn, and the text must match exactly, case included.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = item(options, i);
            if (((TextView) row.findViewById(R.id.app_text)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * How the image of each shown control of a bar looks (its shape, colour and size), in order; "empty" where it
     * shows none. A control is a child that is or holds an image; a child with only text is not counted.
     */
    public static List<String> looks(ViewGroup bar) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> looks = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            ImageView image = image(bar.getChildAt(i));
            if (image != null && image.isShown()) {
                Drawable art = image.getDrawable();
                // An image counts as "empty" when it has no drawable or no width, or when its
                // drawable's intrinsic width is at most 1. A ColorDrawable reports -1, so a plain
                // colour fill counts as empty. Other drawables are told apart by the identity of
                // their constant state.
                looks.add(art == null || art.getIntrinsicWidth() <= 1 || image.getWidth() == 0 ? "empty"
                        : art instanceof GradientDrawable ? ((GradientDrawable) art).getShape() + " " + ((GradientDrawable) art).getColor()
                                + " " + art.getIntrinsicWidth() + "x" + art.getIntrinsicHeight()
                        : String.valueOf(art.getConstantState()));
            }
        }
        return looks;
    }

    /** Each shown control of a bar shows an image, unlike its neighbours' images, and a word. */
    public static void assertTellApart(ViewGroup bar) {
        assertEquals("words", List.of(), unnamed(bar));
        assertImagesTellApart(bar);
    }

    /** Each shown control of a bar shows an image, unlike its neighbours' images; returns how many there are. */
    public static int assertImagesTellApart(ViewGroup bar) {
        List<String> looks = looks(bar);
        // This fails when there are no controls, when any is empty, or when two look the same (the
        // set is then smaller than the list).
        assertFalse("images " + looks, looks.isEmpty() || looks.contains("empty") || new HashSet<>(looks).size() < looks.size());
        return looks.size();
    }

    /** The shown controls of a bar that show an image with no word: none in the control, nor in the view right after it. */
    private static List<String> unnamed(ViewGroup bar) {
        List<String> unnamed = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View control = bar.getChildAt(i);
            ImageView image = image(control);
            // A word may sit in the next sibling TextView, as with a label under an icon.
            View next = i + 1 < bar.getChildCount() ? bar.getChildAt(i + 1) : null;
            if (image != null && image.isShown() && !hasWord(control) && !(next instanceof TextView && hasWord(next))) {
                // The image's id is preferred for naming, then the control's, then its index.
                View named = image.getId() != View.NO_ID ? image : control;
                unnamed.add(named.getId() != View.NO_ID ? named.getResources().getResourceEntryName(named.getId()) : "control " + i);
            }
        }
        return unnamed;
    }

    private static ImageView image(View view) {
        // The search is depth-first and returns the first ImageView found, checking children
        // before the view itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = image(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return view instanceof ImageView ? (ImageView) view : null;
    }

    private static boolean hasWord(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasWord(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof TextView && view.isShown() && ((TextView) view).length() > 0;
    }

    /** The texts shown under root that do not stand out from the colour behind them (a contrast under 3), with their contrast. */
    public static List<String> unreadable(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<>();
        collectUnreadable(root, found);
        return found;
    }

    private static void collectUnreadable(View view, List<String> found) {
        // A hidden or zero-width view is skipped together with its whole subtree.
        if (!view.isShown() || view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            int behind = colourBehind(view);
            // Text colour is blended over the background first, because translucent text reads
            // against what shows through it.
            double contrast = contrast(over(((TextView) view).getCurrentTextColor(), behind), behind);
            if (contrast < 3) {
                found.add(String.format("%s (%.2f)", ((TextView) view).getText(), contrast));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectUnreadable(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The colour a view is drawn on: its own or its parents' colour backgrounds, down to the window's. */
    private static int colourBehind(View view) {
        // Only ColorDrawable backgrounds count. Any other background is treated as transparent,
        // and black is assumed under the root.
        int below = view.getParent() instanceof View ? colourBehind((View) view.getParent()) : Color.BLACK;
        return view.getBackground() instanceof ColorDrawable ? over(((ColorDrawable) view.getBackground()).getColor(), below) : below;
    }

    private static int over(int colour, int below) {
        // This is alpha compositing, and the result is always opaque. Example: 0x80FFFFFF over
        // black gives a = 128/255 ≈ 0.502, so each channel is round(255 × 0.502) = 128.
        float a = Color.alpha(colour) / 255f;
        return Color.rgb(Math.round(Color.red(colour) * a + Color.red(below) * (1 - a)),
                Math.round(Color.green(colour) * a + Color.green(below) * (1 - a)),
                Math.round(Color.blue(colour) * a + Color.blue(below) * (1 - a)));
    }

    /** WCAG's contrast ratio of two opaque colours. */
    private static double contrast(int one, int two) {
        // The 0.05 offset keeps black from dividing by zero. White against black is 1.05 / 0.05 =
        // 21.
        double a = Color.luminance(one) + 0.05;
        double b = Color.luminance(two) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }
}
