// Stand-in for the image editor entry of com.xinlan.imageeditlibrary (not published, not served).
// It keeps the editor's contract (start(), the extras it returns) with one edit, rotation: the
// picture can be turned in steps of 90 degrees and saved to the output path.
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds its screen in code, with the picture above Cancel, Rotate and OK buttons. Rotation is the
 * only edit offered here, while the library's editor also has tools such as filters, stickers,
 * crop, text and drawing. OK writes the turned picture and returns the extras that callers of
 * start() read.
 */
public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    private String filePath;
    private String saveFilePath;
    private Bitmap mainBitmap;
    private int rotation;
    private ImageView mainImage;

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        if (TextUtils.isEmpty(editImagePath)) {
            return;
        }
        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH, editImagePath);
        it.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(FILE_PATH);
        saveFilePath = getIntent().getStringExtra(EXTRA_OUTPUT);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mainImage = new ImageView(this);
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mainImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        bar.addView(button(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        bar.addView(button("Rotate", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four presses bring the rotation back to 0 (90, 180, 270, 0), so save() then
                // reports the image as not edited.
                rotation = (rotation + 90) % 360;
                mainImage.setRotation(rotation);
            }
        }));
        bar.addView(button(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }));
        root.addView(bar);
        setContentView(root);

        mainBitmap = load(filePath);
        if (mainBitmap != null) {
            mainImage.setImageBitmap(mainBitmap);
        }
    }

    private Button button(int textRes, View.OnClickListener listener) {
        return button(getString(textRes), listener);
    }

    private Button button(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private Bitmap load(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("content:") || path.startsWith("file:")) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(path))) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the rotated picture to the output path. Without a rotation, the result says the image
     * was not edited and nothing is written.
     */
    private void save() {
        boolean edited = rotation != 0 && mainBitmap != null && !TextUtils.isEmpty(saveFilePath);
        if (edited) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(),
                    mainBitmap.getHeight(), matrix, true);
            File out = new File(saveFilePath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                boolean png = saveFilePath.toLowerCase().endsWith(".png");
                rotated.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                edited = false;
            }
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra(FILE_PATH, filePath);
        returnIntent.putExtra(EXTRA_OUTPUT, edited ? saveFilePath : filePath);
        returnIntent.putExtra(IMAGE_IS_EDIT, edited);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
