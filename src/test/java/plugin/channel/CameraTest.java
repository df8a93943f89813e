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

import androidx.camera.core.impl.A_2;
import androidx.camera.core.impl.c_2;
import androidx.camera.core.impl.s_2;
import androidx.camera.core.impl.z;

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

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private static void drawFrame(Surface surface) {
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageReaderTellsItsListenerAndRefusesWaitingImages() {
        ImageReader imageReader = ImageReader.newInstance(4, 3, PixelFormat.RGBA_8888, 2);
        PlatformChannelHandler reader = new PlatformChannelHandler(new RequestWrapper(imageReader), 14);
        assertEquals(Arrays.asList(4, 3, PixelFormat.RGBA_8888, 2), Arrays.asList(reader.getWidth(), reader.getHeight(), reader.D(), reader.J()));
        assertSame(imageReader.getSurface(), reader.getSurface());
        assertNull(reader.P());
        assertNull(reader.acquireLatestImage());

        List<Object> told = new ArrayList<>();
        reader.W(told::add, Runnable::run);
        drawFrame(reader.getSurface());
        assertEquals(Collections.singletonList(reader), told);
        assertEquals("Pending request should not be null", assertThrows(IllegalStateException.class, reader::P).getMessage());
        reader.V();
        drawFrame(reader.getSurface());
        assertEquals(1, told.size());
        assertThrows(IllegalStateException.class, reader::acquireLatestImage);
        reader.close();
        assertEquals("ImageReader closed.", assertThrows(IllegalStateException.class, imageReader::acquireNextImage).getMessage());
    }

    @Test
    public void readableConfigAnswersFromItsOptions() {
        A_2 options = new A_2();
        c_2 size = new c_2("size");
        options.insert(size, z.OPTIONAL, 1);
        options.insert(size, z.REQUIRED, 2);
        PlatformChannelHandler config = new PlatformChannelHandler(options, 0);
        assertTrue(config.l(size));
        assertEquals(2, config.d(size));
        assertEquals(2, config.Y(size, 0));
        assertEquals(z.REQUIRED, config.X(size));
        assertEquals(EnumSet.of(z.REQUIRED, z.OPTIONAL), config.A(size));
        assertEquals(1, config.x(size, z.OPTIONAL));
        assertEquals(Collections.singleton(size), config.j());
        Set<Object> offered = new HashSet<>();
        config.s(new CaptureCallback(null, 0, offered));
        assertEquals(Collections.singleton(size), offered);

        c_2 absent = new c_2("absent");
        assertFalse(config.l(absent));
        assertEquals("fallback", config.Y(absent, "fallback"));
        assertThrows(IllegalArgumentException.class, () -> config.d(absent));
        assertThrows(IllegalArgumentException.class, () -> config.X(absent));
    }

    @Test
    public void resolutionValuesAreEqualByContent() {
        PlatformChannelHandler value = new PlatformChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        PlatformChannelHandler same = new PlatformChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        assertEquals(value, value);
        assertEquals(value, same);
        assertEquals(value.hashCode(), same.hashCode());
        assertNotEquals(value, new PlatformChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 0));
        assertNotEquals(value, new PlatformChannelHandler(new Size(4, 3), new Rect(1, 0, 4, 3), 90));
        assertNotEquals(value, new PlatformChannelHandler(new Size(3, 3), new Rect(0, 0, 4, 3), 90));
        String text = value.toString();
        assertTrue(text, text.contains("4x3") && text.contains("Rect(0, 0 - 4, 3)") && text.contains("90"));
    }

    @Test
    public void sessionConfigFollowsTheClientSettingEachTime() {
        ImageHolder image = new ImageHolder();
        PlatformChannelHandler factory = new PlatformChannelHandler(image, 0);
        Environment.thickClient = true;
        SessionConfig thick = factory.createSessionConfig();
        assertEquals(ImageType.TYPE_THICK, thick.builder.type);
        assertSame(image, thick.builder.config.holder.value);
        Environment.thickClient = false;
        assertEquals(ImageType.TYPE_THIN, factory.createSessionConfig().builder.type);
    }

    @Test
    public void futureFailureClosesTheImage() {
        List<String> closed = new ArrayList<>();
        PlatformChannelHandler callback = new PlatformChannelHandler((ImageProxy) () -> closed.add("closed"), 2);
        callback.onSuccess("frame");
        assertTrue(closed.isEmpty());
        callback.onFailure(new RuntimeException("capture failed"));
        assertEquals(1, closed.size());
        IllegalStateException busy = new IllegalStateException("busy");
        PlatformChannelHandler failing = new PlatformChannelHandler((ImageProxy) () -> {
            throw busy;
        }, 2);
        assertSame(busy, assertThrows(IllegalStateException.class, () -> failing.onFailure(new RuntimeException())));
    }

    @Test
    public void valueTextWrapsTheHeldValue() {
        assertEquals("[Result: <Value: 640x480>]", new PlatformChannelHandler(new s_2("640x480"), 26).toString());
    }
}
