// Stand-in for the camera library's config option: an option, known by its id.
package androidx.camera.core.impl;

public class Option {
    public final String id;

    public Option(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Option && ((Option) other).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return this.id;
    }
}
