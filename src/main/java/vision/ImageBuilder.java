/*
 * Mutable pair of an ImageType and an ImageConfig, both null until set.
 */
package vision;

public class ImageBuilder {
    public ImageType type;
    public ImageConfig config;
}
