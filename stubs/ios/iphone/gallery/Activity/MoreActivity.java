// Stand-in for the maker's "more apps" screen, an ad service promoting its other apps: a plain screen saying so.
package ios.iphone.gallery.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("More apps from the maker of this gallery.");
        setContentView(text);
    }
}
