package es.vellanor.educativo.util.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Callbacks invoked while an SVG is drawn onto a canvas.
 */
public interface OnSvgElementListener
{
    void onSvgStart(Canvas canvas, RectF bounds);

    <T> T onSvgElement(String id, T element, RectF boundingBox, Canvas canvas, RectF canvasBounds, Paint paint);

    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);

    void onSvgEnd(Canvas canvas, RectF bounds);
}
