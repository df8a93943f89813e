package base;

import android.graphics.Rect;
import android.util.Size;

/** A value: equal when size, crop rect and rotation are equal. */
public record ArrayBufferWrapper(Size size, Rect cropRect, int rotation) {
}
