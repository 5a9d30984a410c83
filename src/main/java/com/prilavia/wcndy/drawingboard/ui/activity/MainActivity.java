/*
 * Main drawing screen that connects its toolbar to a BoardView: two checkboxes act as a mutually
 * exclusive pencil/eraser switch. Buttons open a color picker, clear the board, show a
 * stroke-width popup, or open other screens. onCreate must inflate the layout and run bindViews
 * before restoreStrokeWidth, which does nothing until boardView is set. Widths chosen in the popup
 * come back through onPaintWidthChanged.
 */
package com.prilavia.wcndy.drawingboard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.prilavia.wcndy.drawingboard.R;
import com.prilavia.wcndy.drawingboard.view.BoardView;

import dialog.ColorPickerDialog;
import dialog.StrokeWidthPopup;
import listener.PaintWidthListener;
import util.AdHelper;
import util.PrefsHelper;

public class MainActivity extends AppCompatActivity implements PaintWidthListener {

    public ColorPickerDialog colorDialog;
    public BoardView boardView;
    public CheckBox pencilCheck;
    public CheckBox eraserCheck;

    /**
     * Checking the pencil unchecks the eraser, and unchecking the pencil while the eraser is also
     * off checks it again, so one tool stays selected. setChecked fires the other box's listener
     * only on a real change. So checking the pencil while erasing runs onEraserChecked(false),
     * which calls usePencil once more.
     */
    private void onPencilChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            eraserCheck.setChecked(false);
            boardView.usePencil();
        } else if (!eraserCheck.isChecked()) {
            pencilCheck.setChecked(true);
            boardView.usePencil();
        }
    }

    /**
     * Turning the eraser off always returns to the pencil. Checking the eraser while the pencil is
     * on fires onPencilChecked(false); the eraser already reads as checked then, so that handler
     * does nothing and useEraser runs.
     */
    private void onEraserChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pencilCheck.setChecked(false);
            boardView.useEraser();
        } else {
            pencilCheck.setChecked(true);
            boardView.usePencil();
        }
    }

    private void showColorDialog(View view) {
        // A new dialog is built on every tap; the field keeps only the latest one.
        colorDialog = new ColorPickerDialog(this, color -> onColorPicked(color));
        colorDialog.show();
    }

    private void onColorPicked(int color) {
        boardView.setPaintColor(color);
    }

    private void clearBoard(View view) {
        boardView.clear();
    }

    private void showStrokeWidthMenu(ImageButton strokeWidth, View view) {
        StrokeWidthPopup strokeWidthPopup = new StrokeWidthPopup(this);
        strokeWidthPopup.setOnPaintWidthListener(this);
        strokeWidthPopup.show(strokeWidth);
    }

    private void openPaintImage(View view) {
        startActivity(new Intent(this, PaintImageActivity.class));
    }

    private void openSettings(View view) {
        startActivity(new Intent(this, SettingActivity.class));
    }


    @Override
    public void onPaintWidthChanged(float paintWidth) {
        boardView.setPaintWidth(paintWidth);
    }


    public final void restoreStrokeWidth() {
        if (boardView != null) {
            int width = PrefsHelper.getInt("seek_bar");
            // A stored width of 0 is replaced by 5 and written back under "seek_bar", so later
            // launches read 5.
            if (width == 0) {
                width = 5;
                PrefsHelper.putInt("seek_bar", width);
            }
            boardView.setPaintWidth(width);
        }
    }

    public final void bindViews() {
        ImageButton tonerBottle = findViewById(R.id.toner_bottle);
        boardView = findViewById(R.id.board_view);
        ImageButton delete = findViewById(R.id.delete);
        pencilCheck = findViewById(R.id.pencil);
        eraserCheck = findViewById(R.id.eraser);

        // Set before the listeners are attached, so this initial state triggers no callback.
        pencilCheck.setChecked(true);
        pencilCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onPencilChecked(buttonView, isChecked));
        eraserCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onEraserChecked(buttonView, isChecked));

        tonerBottle.setOnClickListener(view -> showColorDialog(view));
        delete.setOnClickListener(view -> clearBoard(view));

        ImageButton strokeWidth = findViewById(R.id.stroke_width);
        // The button itself is passed so the popup is anchored to it.
        strokeWidth.setOnClickListener(view -> showStrokeWidthMenu(strokeWidth, view));

        findViewById(R.id.image_package).setOnClickListener(view -> openPaintImage(view));
        findViewById(R.id.setting).setOnClickListener(view -> openSettings(view));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        restoreStrokeWidth();
        AdHelper.getAdManager().requestPermissionIfNecessary(this);
    }


}
