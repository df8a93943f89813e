/*
 * The camera test expects TYPE_THICK while Environment.thickClient is set and TYPE_THIN otherwise.
 */
package vision;

public enum ImageType {
    TYPE_THICK,
    TYPE_THIN
}
