/*
 * Carries one android.view.ContentInfo in a final field.
 */
package content;

import android.view.ContentInfo;

public class ContentInfoWrapper {
    public final ContentInfo info;

    public ContentInfoWrapper(ContentInfo info) {
        this.info = info;
    }
}
