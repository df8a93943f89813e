/*
 * Close is the only operation; RequestWrapper's proxies forward it to Image.close.
 */
package base;

public interface ImageProxy {
    void close();
}
