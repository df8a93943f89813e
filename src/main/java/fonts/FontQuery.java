/*
 * Queries a content Uri for a Cursor given a projection and selection arguments, and can be
 * closed.
 */
package fonts;

import android.database.Cursor;
import android.net.Uri;

public interface FontQuery {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
