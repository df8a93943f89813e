// Stand-in for the camera library's config option: an option, known by its id.
package androidx.camera.core.impl;

public class c_2 {
    public final String id;

    public c_2(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && ((c_2) other).id.equals(this.id);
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
