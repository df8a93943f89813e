/*
 * Declares no members; the camera test uses an instance only for identity.
 */
package vision;

public class ImageHolder {
}
