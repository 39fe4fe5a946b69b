/*
 * Shows each dialog fragment of the app in a plain activity and checks its input rules, what it
 * hands to its listener and what it displays. show adds the fragment under the tag "dialog", runs
 * pending transactions and idles the looper, so the returned Dialog has its views in place.
 * Listener results land in the one-element arrays given and index, which the lambdas can write
 * because the array references are final.
 */
package ios.iphone.gallery.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ios.iphone.gallery.InitApplication;
import ios.iphone.gallery.R;
import notifications.NotificationInfo;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Built afresh for each test, since JUnit makes a new test instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] given = new String[1];
    private final int[] index = {-1};

    private Dialog show(DialogFragment fragment) {
        fragment.show(activity.getFragmentManager(), "dialog");
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment.getDialog();
    }

    @Test
    public void newFolderRefusesAnEmptyNameAndHandsOnTheName() {
        Dialog dialog = show(new NewFolderDialog((view, d, name) -> given[0] = name));
        EditText name = dialog.findViewById(R.id.editText);
        // An empty name sets an error on the field and hands nothing on; a non-empty name goes to
        // the listener and closes the dialog.
        dialog.findViewById(R.id.btn_rename).performClick();
        assertNull(given[0]);
        assertNotNull(name.getError());
        name.setText("Trips");
        dialog.findViewById(R.id.btn_rename).performClick();
        assertEquals("Trips", given[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameStartsFromTheFileNameAndHandsOnTheNewOne() {
        RenameDialog fragment = new RenameDialog((view, d, name) -> given[0] = name);
        Bundle args = new Bundle();
        // The filename argument prefills the field, and clearing the field disables the rename
        // button.
        args.putString("filename", "IMG_1");
        fragment.setArguments(args);
        Dialog dialog = show(fragment);
        EditText name = dialog.findViewById(R.id.editText);
        assertEquals("IMG_1", name.getText().toString());
        name.setText("");
        assertFalse(dialog.findViewById(R.id.btn_rename).isEnabled());
        name.setText("Beach");
        dialog.findViewById(R.id.btn_rename).performClick();
        assertEquals("Beach", given[0]);
    }

    @Test
    public void recoveryQuestionRefusesAShortAnswerAndHandsOnQuestionAndAnswer() {
        Dialog dialog = show(new PinDialog((view, d, key, question) -> {
            given[0] = key;
            index[0] = question;
        }));
        Button done = dialog.findViewById(R.id.done);
        EditText answer = dialog.findViewById(R.id.get_security_key);
        // Two letters keep done disabled. The spinner's popup picks question index 2, and the
        // listener receives the answer together with that index.
        answer.setText("ab");
        assertFalse(done.isEnabled());
        NiceSpinner spinner = dialog.findViewById(R.id.nice_spinner);
        spinner.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
        answer.setText("Alien");
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals("Alien", given[0]);
        assertEquals(2, index[0]);
    }

    @Test
    public void dialogsShownAtARotationCloseInsteadOfCrashing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        String file = new File(activity.getCacheDir(), "a.jpg").getPath();
        RenameDialog rename = new RenameDialog((view, d, name) -> given[0] = name);
        rename.setArguments(new Bundle());
        DialogFragment[] dialogs = {
                new DeleteDialogFragment(new DeleteDialogFragment.OnDeleteListener() {
                    public void onCancelClick(View view, Dialog dialog) {
                    }

                    public void onDeleteClick(View view, Dialog dialog) {
                    }
                }),
                new PinDialog((view, d, key, question) -> given[0] = key),
                rename,
                new NewFolderDialog((view, d, name) -> given[0] = name),
                new InformationDialogFragment(null, file),
                new ShareDialogFragment(null, file, () -> given[0] = file),
                new VideoShareDialog(null, file, () -> given[0] = file)};
        for (int i = 0; i < dialogs.length; i++) {
            dialogs[i].show(controller.get().getFragmentManager(), "dialog" + i);
        }
        controller.get().getFragmentManager().executePendingTransactions();
        // recreate destroys the activity and builds a new one that restores saved fragments; none
        // of the seven dialogs may come back.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The screen that handled their buttons, or the file they showed, is gone with the old activity.
        for (int i = 0; i < dialogs.length; i++) {
            assertNull(controller.get().getFragmentManager().findFragmentByTag("dialog" + i));
        }
    }

    @Test
    public void forgottenPasswordAsksTheStoredQuestion() {
        // SecurityIndex 3 selects the stored question, which the dialog shows as the dream-job
        // text.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("SecurityIndex", 3).commit();
        Dialog dialog = show(new ForgetPasswordDialogFragment((view, d, text) -> given[0] = text.getText().toString()));
        assertEquals(activity.getString(R.string.whats_your_dream_job), ((TextView) dialog.findViewById(R.id.tv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.get_security_key)).setText("pilot");
        dialog.findViewById(R.id.done).performClick();
        assertEquals("pilot", given[0]);
    }

    @Test
    public void updateDialogShowsTheUpdateMessage() {
        // The dialog takes its message from this static field, so the field must be set before
        // show.
        InitApplication.updateInfo = new NotificationInfo("Version 2 is out");
        Dialog dialog = show(new UpdateDialog(null));
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.tv_subtext)).getText().toString());
    }

    @Test
    public void informationShowsTheFilesNameSizeAndDate() throws Exception {
        File file = new File(activity.getCacheDir(), "IMG_20240101.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 3 * 1024 * 1024 zero bytes, which the dialog must show as "3mb".
            out.write(new byte[3 * 1024 * 1024]);
        }
        Dialog dialog = show(new InformationDialogFragment(null, file.getAbsolutePath()));
        assertEquals("IMG_20240101.jpg", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3mb", ((TextView) dialog.findViewById(R.id.tv_size)).getText().toString());
        // Formats the file's own modification time with the same pattern and the default locale
        // and time zone, so the expected text matches wherever the test runs.
        assertEquals(new SimpleDateFormat("d MMM yyyy,hh:mm").format(new Date(file.lastModified())),
                ((TextView) dialog.findViewById(R.id.tv_date)).getText().toString());
    }
}
