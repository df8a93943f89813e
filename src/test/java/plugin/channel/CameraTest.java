/*
 * Runs PlatformChannelHandler under Robolectric in several constructor shapes and kinds, checking
 * each through the interface that shape is used as: an image reader over RequestWrapper, a
 * readable config over an OptionsBundle, a content-equal value, a session-config factory, a future
 * callback owning an image, and a text wrapper around a held value. Each test builds its own
 * handler; Environment.thickClient is the only shared static state, and the session-config test
 * leaves it false.
 */
package plugin.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.Option;
import androidx.camera.core.impl.OptionPriority;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ResultValue;

import base.ImageProxy;
import embedding.Environment;
import options.SessionConfig;
import reader.RequestWrapper;
import vision.ImageHolder;
import vision.ImageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Robolectric supplies working ImageReader, Surface, Canvas and main Looper classes on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Posts one empty frame into the surface, which queues an image in the ImageReader behind it.
     */
    private static void drawFrame(Surface surface) {
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        // ImageReader delivers its availability callback through a Looper; idling the main Looper
        // runs it so the next assertion sees the event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageReaderTellsItsListenerAndRefusesWaitingImages() {
        // 4 by 3 RGBA_8888 holding at most two images, the numbers read back two lines below.
        ImageReader imageReader = ImageReader.newInstance(4, 3, PixelFormat.RGBA_8888, 2);
        // Kind 14 with a RequestWrapper; everything below goes through the handler's image-reader
        // methods.
        PlatformChannelHandler reader = new PlatformChannelHandler(new RequestWrapper(imageReader), 14);
        // Compared as one list so a mismatch shows all four values at once.
        assertEquals(Arrays.asList(4, 3, PixelFormat.RGBA_8888, 2), Arrays.asList(reader.getWidth(), reader.getHeight(), reader.getImageFormat(), reader.getMaxImages()));
        assertSame(imageReader.getSurface(), reader.getSurface());
        // Nothing drawn yet, so both acquire methods give null.
        assertNull(reader.acquireNextImage());
        assertNull(reader.acquireLatestImage());

        List<Object> told = new ArrayList<>();
        // told::add records the reader each event names; Runnable::run executes the callback
        // inline.
        reader.setOnImageAvailableListener(told::add, Runnable::run);
        drawFrame(reader.getSurface());
        // The event is expected to name the handler itself, not the RequestWrapper or the
        // ImageReader.
        assertEquals(Collections.singletonList(reader), told);
        // With a frame waiting, the handler is expected to refuse acquireNextImage with this exact
        // message instead of returning the image.
        assertEquals("Pending request should not be null", assertThrows(IllegalStateException.class, reader::acquireNextImage).getMessage());
        // After clearing, a second frame is drawn and must not reach told, leaving its size at 1.
        reader.clearOnImageAvailableListener();
        drawFrame(reader.getSurface());
        assertEquals(1, told.size());
        // acquireLatestImage refuses too, now with two frames queued.
        assertThrows(IllegalStateException.class, reader::acquireLatestImage);
        reader.close();
        // Closing the handler must close the ImageReader beneath, checked on the raw reader.
        assertEquals("ImageReader closed.", assertThrows(IllegalStateException.class, imageReader::acquireNextImage).getMessage());
    }

    @Test
    public void readableConfigAnswersFromItsOptions() {
        OptionsBundle options = new OptionsBundle();
        Option size = new Option("size");
        // The same option at two priorities with different values, so each query below shows which
        // entry it reads.
        options.insert(size, OptionPriority.OPTIONAL, 1);
        options.insert(size, OptionPriority.REQUIRED, 2);
        PlatformChannelHandler config = new PlatformChannelHandler(options, 0);
        assertTrue(config.containsOption(size));
        // REQUIRED's value 2 wins over OPTIONAL's 1, and the default 0 is ignored since the option
        // is present.
        assertEquals(2, config.retrieveOption(size));
        assertEquals(2, config.retrieveOption(size, 0));
        assertEquals(OptionPriority.REQUIRED, config.getOptionPriority(size));
        // EnumSet against the returned Set uses set equality, so order does not matter.
        assertEquals(EnumSet.of(OptionPriority.REQUIRED, OptionPriority.OPTIONAL), config.getPriorities(size));
        // Reaches the lower-priority value 1.
        assertEquals(1, config.retrieveOptionWithPriority(size, OptionPriority.OPTIONAL));
        // Two entries but one option: listOptions counts options, not priorities.
        assertEquals(Collections.singleton(size), config.listOptions());
        Set<Object> offered = new HashSet<>();
        // CaptureCallback.offer only adds to its target set, so the owner and kind given here do
        // not affect it.
        config.findOptions(new CaptureCallback(null, 0, offered));
        assertEquals(Collections.singleton(size), offered);

        Option absent = new Option("absent");
        assertFalse(config.containsOption(absent));
        // An absent option yields the given default.
        assertEquals("fallback", config.retrieveOption(absent, "fallback"));
        // Without a default, an absent option throws IllegalArgumentException, as does asking for
        // its priority.
        assertThrows(IllegalArgumentException.class, () -> config.retrieveOption(absent));
        assertThrows(IllegalArgumentException.class, () -> config.getOptionPriority(absent));
    }

    @Test
    public void resolutionValuesAreEqualByContent() {
        // Three-argument form: size, crop rect and rotation, the same fields ArrayBufferWrapper
        // compares.
        PlatformChannelHandler value = new PlatformChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        PlatformChannelHandler same = new PlatformChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        // Reflexive, then equal content gives equality and equal hash codes.
        assertEquals(value, value);
        assertEquals(value, same);
        assertEquals(value.hashCode(), same.hashCode());
        // Each of the next three changes one field only: rotation, the rect's left edge, then the
        // size's width.
        assertNotEquals(value, new PlatformChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 0));
        assertNotEquals(value, new PlatformChannelHandler(new Size(4, 3), new Rect(1, 0, 4, 3), 90));
        assertNotEquals(value, new PlatformChannelHandler(new Size(3, 3), new Rect(0, 0, 4, 3), 90));
        // toString must include Size's 4x3 form, Rect's own text and the rotation; the text
        // doubles as the failure message.
        String text = value.toString();
        assertTrue(text, text.contains("4x3") && text.contains("Rect(0, 0 - 4, 3)") && text.contains("90"));
    }

    @Test
    public void sessionConfigFollowsTheClientSettingEachTime() {
        ImageHolder image = new ImageHolder();
        // Kind 0 around an ImageHolder, used here as a session-config factory.
        PlatformChannelHandler factory = new PlatformChannelHandler(image, 0);
        // A static field, so each call reads its current value; the test ends leaving it false.
        Environment.thickClient = true;
        SessionConfig thick = factory.createSessionConfig();
        assertEquals(ImageType.TYPE_THICK, thick.builder.type);
        // The ImageHolder passed in is expected in the builder's config holder, by identity.
        assertSame(image, thick.builder.config.holder.value);
        Environment.thickClient = false;
        // Flipping the flag changes the next config without rebuilding the factory.
        assertEquals(ImageType.TYPE_THIN, factory.createSessionConfig().builder.type);
    }

    @Test
    public void futureFailureClosesTheImage() {
        List<String> closed = new ArrayList<>();
        // Kind 2 owning an ImageProxy that records each close.
        PlatformChannelHandler callback = new PlatformChannelHandler((ImageProxy) () -> closed.add("closed"), 2);
        // Success leaves the image open.
        callback.onSuccess("frame");
        assertTrue(closed.isEmpty());
        callback.onFailure(new RuntimeException("capture failed"));
        // Failure closes it exactly once.
        assertEquals(1, closed.size());
        IllegalStateException busy = new IllegalStateException("busy");
        PlatformChannelHandler failing = new PlatformChannelHandler((ImageProxy) () -> {
            throw busy;
        }, 2);
        // When close itself throws, that same exception escapes onFailure rather than the failure
        // passed in.
        assertSame(busy, assertThrows(IllegalStateException.class, () -> failing.onFailure(new RuntimeException())));
    }

    @Test
    public void valueTextWrapsTheHeldValue() {
        // Kind 26 is expected to wrap the held value's own text in "[Result: ...]".
        assertEquals("[Result: <Value: 640x480>]", new PlatformChannelHandler(new ResultValue("640x480"), 26).toString());
    }
}
