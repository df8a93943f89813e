package plugin.channel;

import static org.junit.Assert.assertEquals;

import base.MethodCall;
import codec.FlutterPluginBinding;
import messages.MethodResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final FlutterPluginBinding binding = new FlutterPluginBinding();

    private MethodResult send(String channel, Object message) {
        MethodResult result = new MethodResult();
        this.binding.send(channel, message, result);
        return result;
    }

    private MethodResult call(String channel, String method, Object arguments) {
        MethodCall call = new MethodCall(method);
        call.arguments = arguments;
        return send(channel, call);
    }

    @Test
    public void keyboardStateIsThePressedKeysOrEmpty() {
        PlatformChannelHandler keyboard = new PlatformChannelHandler(this.binding);
        assertEquals(Collections.emptyMap(), call("flutter/keyboard", "getKeyboardState", null).value);
        Map<Long, Long> pressed = Collections.singletonMap(4294967304L, 4294967304L);
        keyboard.target = pressed;
        assertEquals(pressed, call("flutter/keyboard", "getKeyboardState", null).value);
        assertEquals("notImplemented", call("flutter/keyboard", "other", null).answer);
    }
}
