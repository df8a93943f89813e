/*
 * Pairs an ImageBuilder with an int kind, both fixed at construction.
 */
package options;

import vision.ImageBuilder;

public class SessionConfig {
    public final ImageBuilder builder;
    public final int kind;

    public SessionConfig(ImageBuilder builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }
}
