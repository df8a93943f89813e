package views;

import android.content.Context;

public interface ViewContextProvider {
    Context getContext();
}
