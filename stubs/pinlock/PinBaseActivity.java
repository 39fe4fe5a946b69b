// Stand-in for LolliPin's AppLockActivity (not on Maven Central): a PIN pad that creates (type 0, entered twice), changes (type 2) and checks (type 4) a PIN.
package pinlock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ios.iphone.gallery.R;

public abstract class PinBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private LockManager lockManager;
    private int type;
    private String entered = "", firstEntry = null;
    private int attempts = 0;
    private TextView title, dots;

    public abstract void showFailToast(int failedTime);

    public abstract void onPinChanged(int pin);

    public abstract void exitVault();

    public abstract void showPinDialog();

    public int getPinLength() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinlock_pad);
        lockManager = new LockManager(this);
        type = getIntent().getIntExtra("type", 4);
        title = findViewById(R.id.pin_title);
        dots = findViewById(R.id.pin_dots);
        ViewGroup keys = findViewById(R.id.pin_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnClickListener(this);
        }
        findViewById(R.id.pin_forgot).setOnClickListener(v -> showPinDialog());
        findViewById(R.id.pin_forgot).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pin_delete) {
            entered = entered.isEmpty() ? "" : entered.substring(0, entered.length() - 1);
        } else {
            entered += ((Button) view).getText();
        }
        if (entered.length() == getPinLength()) {
            onPinEntered(entered);
            entered = "";
        }
        show();
    }

    private void onPinEntered(String pin) {
        // Only type 0 and type 2 get their own paths. Any other type only checks the PIN and
        // finishes on a match. That includes LolliPin's disable type (1), which in LolliPin also
        // turns the lock off, but here leaves it on.
        if (type == 0) {
            if (firstEntry == null) {
                firstEntry = pin;
            } else if (firstEntry.equals(pin)) {
                lockManager.setPin(pin);
                onPinChanged(attempts);
                setResult(RESULT_OK);
                finish();
            } else {
                firstEntry = null;
                showFailToast(++attempts);
            }
        } else if (lockManager.checkPin(pin)) {
            onPinChanged(attempts);
            if (type == 2) {
                type = 0;
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            showFailToast(++attempts);
        }
    }

    private void show() {
        title.setText(type == 0 ? (firstEntry == null ? "Enter a new passcode" : "Confirm the passcode")
                : type == 2 ? "Enter your old passcode" : "Enter your passcode");
        dots.setText(entered.replaceAll(".", "\u25CF"));
    }
}
