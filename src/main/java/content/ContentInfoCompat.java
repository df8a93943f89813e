/*
 * Holds a ContentInfoWrapper, which in turn holds the platform ContentInfo.
 */
package content;

public class ContentInfoCompat {
    public final ContentInfoWrapper wrapper;

    public ContentInfoCompat(ContentInfoWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
