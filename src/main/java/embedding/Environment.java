/*
 * A process-wide mutable flag; tests write thickClient directly and useThickClient reads it back
 * on every call.
 */
package embedding;

public class Environment {
    public static boolean thickClient;

    public static boolean useThickClient() {
        return thickClient;
    }
}
