/*
 * Shows a SeekBar below an anchor view and keeps the slider, the stored width and the paint in
 * step. show casts the popup's content view to SeekBar, so the inflated layout's root must be one;
 * every progress change is written to preferences and passed to the paint listener.
 * setOnPaintWidthListener must be called before the slider can move, as onProgressChanged calls
 * the listener unchecked.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.prilavia.wcndy.drawingboard.R;

import listener.PaintWidthListener;
import util.PrefsHelper;

/**
 * A slider for the stroke width, stored under "seek_bar", where MainActivity.restoreStrokeWidth
 * reads it back.
 */
public class StrokeWidthPopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    private PaintWidthListener paintWidthListener;

    public StrokeWidthPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_stroke_width, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnPaintWidthListener(PaintWidthListener listener) {
        paintWidthListener = listener;
    }

    public void show(View anchor) {
        SeekBar seekBar = (SeekBar) getContentView();
        // On the first show the change listener is not attached yet, so restoring the stored width
        // does not store it again or call the paint listener.
        seekBar.setProgress(PrefsHelper.getInt("seek_bar"));
        seekBar.setOnSeekBarChangeListener(this);
        showAsDropDown(anchor);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for changes made in code as well as by the user, since fromUser is not checked;
        // AppTest relies on this with setProgress(20).
        PrefsHelper.putInt("seek_bar", progress);
        paintWidthListener.onPaintWidthChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
