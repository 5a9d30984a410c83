/*
 * Builds a grid of twelve swatches, four per row, in the constructor. Each swatch's click listener
 * captures its own colour, passes it to the listener and then closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

/**
 * A palette of colour swatches; a tap hands the swatch's colour to the listener and closes the
 * dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    private static final int[] COLORS = {
            Color.BLACK, Color.GRAY, Color.WHITE, Color.RED,
            0xFFFF9800, Color.YELLOW, Color.GREEN, 0xFF009688,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    public ColorPickerDialog(Context context, OnColorPickedListener listener) {
        super(context);
        GridLayout palette = new GridLayout(context);
        palette.setColumnCount(4);
        // 56 dp turned into pixels; at a density of 2 each swatch is 112 by 112.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(view -> {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onColorPicked(color);
                dismiss();
            });
            palette.addView(swatch, size, size);
        }
        setContentView(palette);
    }
}
