package listener;

/**
 * Told each time the stroke width slider moves.
 */
public interface PaintWidthListener {
    void onPaintWidthChanged(float paintWidth);
}
