/*
 * Collects flags, link URI and extras, then build produces a ContentInfoCompat.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

public interface BuilderCompat {
    void setFlags(int flags);

    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentInfoCompat build();
}
