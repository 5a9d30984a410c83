package com.prilavia.wcndy.drawingboard.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * The main screen's board and tools over a picture that the user picks; the eraser brings the
 * picture back.
 */
public class PaintImageActivity extends MainActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    /**
     * A cancelled picker, or a picture that can't be read, closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            boardView.setBackground(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            finish();
        }
    }
}
