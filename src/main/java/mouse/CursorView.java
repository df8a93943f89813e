/*
 * A plain View built from a Context, adding no behavior of its own.
 */
package mouse;

import android.content.Context;
import android.view.View;

public class CursorView extends View {
    public CursorView(Context context) {
        super(context);
    }
}
