/*
 * Checks smaller behaviors of PlatformChannelHandler, built through its various constructors: a
 * latch that success, error or cancel releases, a function applied at once, a future adapter, a
 * reset that completes a task, a font query through a content provider, a ContentInfo builder, and
 * a reflective window-layout listener. The nested FontProvider records in static fields what it is
 * queried with, and LayoutComponent keeps registered consumers in a list, so the tests can inspect
 * and call them directly.
 */
package plugin.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import base.ChannelHolder;
import concurrent.Result;
import function.Function;
import futures.ListFuture;
import layout.ConsumerSubscription;
import listenable.ListenableResult;
import runtime.ClassReference;
import tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /** A test stand-in for the device's font provider: records the selection it is asked with. */
    public static class FontProvider extends ContentProvider {
        /**
         * Static so the test can read them without the provider instance; each query overwrites
         * both.
         */
        static String selection;
        static String[] selectionArgs;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            FontProvider.selection = selection;
            FontProvider.selectionArgs = selectionArgs;
            // Answers one row holding 7 whatever is asked, so the test checks only the row count
            // and the recorded selection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {7});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A test stand-in for the device's window-layout component, found by reflection. */
    public static class LayoutComponent {
        final List<Consumer> consumers = new ArrayList<>();

        public void addWindowLayoutInfoListener(Activity activity, Consumer consumer) {
            this.consumers.add(consumer);
        }

        public void removeWindowLayoutInfoListener(Consumer consumer) {
            // List.remove matches by equals, so unsubscribing needs the very consumer object that
            // was added.
            this.consumers.remove(consumer);
        }
    }

    @Test
    public void taskLatchIsReleasedBySuccessErrorOrCancel() throws Exception {
        // A fresh handler for each way, since a released CountDownLatch cannot be closed again.
        for (int way = 0; way < 3; way++) {
            PlatformChannelHandler task = new PlatformChannelHandler(21);
            if (way == 0) {
                task.onSuccess("done");
            } else if (way == 1) {
                task.onError(new Exception("failed"));
            } else {
                task.countDown();
            }
            // await(0) passes only when the latch is open, as a waiter would.
            assertTrue(((CountDownLatch) task.target).await(0, TimeUnit.SECONDS));
        }
    }

    @Test
    public void asyncFunctionRunsAtOnce() throws Exception {
        // apply returns an already done result holding the function's output, go becoming go!.
        ListenableResult result = new PlatformChannelHandler((Function) value -> value + "!", 0).apply("go");
        assertTrue(result.isDone());
        assertEquals("go!", result.get());
        IllegalArgumentException bad = new IllegalArgumentException("bad");
        PlatformChannelHandler failing = new PlatformChannelHandler((Function) value -> {
            throw bad;
        }, 0);
        // The exception escapes apply itself, the same instance, instead of being stored in a
        // result.
        assertSame(bad, assertThrows(IllegalArgumentException.class, () -> failing.apply("go")));
    }

    @Test
    public void futureAdapterAttachesItsCompleterOnce() {
        ListFuture future = new ListFuture();
        PlatformChannelHandler adapter = new PlatformChannelHandler(future, 0);
        Result completer = new Result();
        // setFuture stores the completer in the future and returns a description naming the
        // adapter; a second call throws with the message below.
        assertEquals("ListFuture[" + adapter + "]", adapter.setFuture(completer));
        assertSame(completer, future.completer);
        assertEquals("The result can only set once!", assertThrows(IllegalStateException.class, () -> adapter.setFuture(new Result())).getMessage());
    }

    @Test
    public void resetStateCompletesTheTaskOnce() {
        PlatformChannelHandler reset = new PlatformChannelHandler(0);
        TaskCompletionSource source = new TaskCompletionSource();
        ((ChannelHolder) reset.target).value = source;
        // Completes the task held in target with a null result; a second reset throws
        // IllegalStateException.
        reset.resetState();
        assertTrue(source.complete);
        assertNull(source.result);
        assertThrows(IllegalStateException.class, reset::resetState);
    }

    @Test
    public void fontQueryAsksTheProviderAndReleasesIt() {
        // Registers FontProvider under the fonts.test authority, so content URIs with that
        // authority resolve to it.
        Robolectric.setupContentProvider(FontProvider.class, "fonts.test");
        Uri uri = Uri.parse("content://fonts.test/fonts");
        PlatformChannelHandler fonts = new PlatformChannelHandler(RuntimeEnvironment.getApplication(), uri);
        // The handler supplies its own selection, query = ?, and passes the given args through
        // unchanged, as the recorded fields show.
        Cursor cursor = fonts.query(uri, new String[] {"file_id"}, new String[] {"name=Roboto"});
        assertEquals(1, cursor.getCount());
        assertEquals("query = ?", FontProvider.selection);
        assertArrayEquals(new String[] {"name=Roboto"}, FontProvider.selectionArgs);
        // close releases the ContentProviderClient the handler holds in target.
        fonts.close();
        assertTrue(shadowOf((ContentProviderClient) fonts.target).isReleased());

        PlatformChannelHandler nobody = new PlatformChannelHandler(RuntimeEnvironment.getApplication(), Uri.parse("content://nobody"));
        // With no provider for the authority, query answers null rather than throwing, and close
        // still succeeds.
        assertNull(nobody.query(uri, null, new String[] {"name=Roboto"}));
        nobody.close();
    }

    @Test
    public void contentInfoCarriesWhatWasSet() {
        ClipData clip = ClipData.newPlainText("label", "text");
        PlatformChannelHandler builder = new PlatformChannelHandler(clip, ContentInfo.SOURCE_CLIPBOARD);
        Uri link = Uri.parse("https://example.com/a");
        Bundle extras = new Bundle();
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        builder.setLinkUri(link);
        builder.setExtras(extras);
        // build exposes the ContentInfo at wrapper.info, and each getter returns the very object
        // that was set.
        ContentInfo info = builder.build().wrapper.info;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertSame(link, info.getLinkUri());
        assertSame(extras, info.getExtras());
    }

    @Test
    public void layoutListenerForwardsValuesAndUnsubscribes() throws Exception {
        PlatformChannelHandler listener = new PlatformChannelHandler(getClass().getClassLoader(), 0);
        LayoutComponent component = new LayoutComponent();
        List<Object> seen = new ArrayList<>();
        // Hands the component a consumer that forwards each value to seen after casting it to the
        // referenced class, so 42 fails with ClassCastException.
        ConsumerSubscription subscription = listener.registerLayoutListener(component, new ClassReference(String.class), null, seen::add);
        component.consumers.get(0).accept("folded");
        assertEquals(Collections.singletonList("folded"), seen);
        assertThrows(ClassCastException.class, () -> component.consumers.get(0).accept(42));
        // unsubscribe removes that same consumer from the component.
        subscription.unsubscribe();
        assertTrue(component.consumers.isEmpty());
        // An object without addWindowLayoutInfoListener throws NoSuchMethodException, so the
        // component's methods are looked up by name at run time.
        assertThrows(NoSuchMethodException.class, () -> listener.registerLayoutListener(new Object(), null, null, seen::add));
    }
}
