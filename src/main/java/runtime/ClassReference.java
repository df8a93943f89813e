/*
 * Wraps a Class so values can be cast to it at run time; cast throws ClassCastException on a
 * mismatch and passes null through.
 */
package runtime;

public class ClassReference {
    private final Class type;

    public ClassReference(Class type) {
        this.type = type;
    }

    public Object cast(Object value) {
        return this.type.cast(value);
    }
}
