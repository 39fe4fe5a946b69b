/*
 * Loads the image file named by the "selectedImage" extra into a bitmap and shows it above Rotate
 * and Save buttons. It then writes the edited bitmap back over the same file. Rotate replaces the
 * bitmap field in place, and Save compresses whatever the field holds at that moment, then queues
 * the path for a media scan and closes.
 */
package ios.iphone.gallery.PhotoEditer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;

import ios.iphone.gallery.Extera.MediaScanQueue;

/**
 * Photo editor: rotates the picture of extra "selectedImage" and saves it over the file.
 */
public class EditImageActivity extends AppCompatActivity {

    String selectedImage;
    Bitmap bitmap;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedImage = getIntent().getStringExtra("selectedImage");
        // decodeFile returns null for a missing or undecodable file; the activity then closes
        // before any view is built.
        bitmap = BitmapFactory.decodeFile(selectedImage);
        if (bitmap == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button rotate = new Button(this);
        rotate.setText("Rotate");
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each tap turns the current bitmap 90° clockwise, so width and height swap, e.g.
                // 4000×3000 becomes 3000×4000; four taps bring it back to the start.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(bitmap);
            }
        });
        layout.addView(rotate);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (FileOutputStream out = new FileOutputStream(selectedImage)) {
                    // The format follows the extension in any letter case, e.g. "a.PNG" is saved
                    // as PNG; every other name is saved as JPEG at quality 100.
                    bitmap.compress(selectedImage.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    // On a write error the toast shows the message and the screen stays open, and
                    // no media scan is queued.
                    return;
                }
                new MediaScanQueue(getApplicationContext()).enqueue(selectedImage);
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }
}
