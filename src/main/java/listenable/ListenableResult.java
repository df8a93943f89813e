/*
 * A CompletableFuture of Object; FutureFactory.immediate completes one at creation.
 */
package listenable;

import java.util.concurrent.CompletableFuture;

public class ListenableResult extends CompletableFuture<Object> {
}
