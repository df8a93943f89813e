package mouse;

import android.content.Context;
import android.view.View;

import views.ViewContextProvider;

public class CursorView extends View implements ViewContextProvider {
    public CursorView(Context context) {
        super(context);
    }
}
