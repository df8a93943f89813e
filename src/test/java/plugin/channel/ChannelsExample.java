/*
 * Every registration and every send goes through one shared FlutterPluginBinding, so all handlers
 * are registered before the sends below; each send runs its handler at once and the answer is
 * printed from a fresh MethodResult. There are no assertions: the test fails only if wiring or a
 * handler throws, and a channel with no registered handler prints notImplemented.
 */
package plugin.channel;

import static plugin.channel.ChannelsTest.map;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import base.MethodCall;
import base.MethodChannel;
import codec.FlutterPluginBinding;
import embedding.PlatformViewController;
import io.flutter.plugin.editing.ScribePlugin;
import io.flutter.plugin.editing.SpellCheckPlugin;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.AccessibilityBridge;
import io.flutter.view.AccessibilityMessageHandler;
import messages.BasicMessageChannel;
import messages.MethodResult;
import mouse.CursorView;
import processtext.ProcessTextHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Plays the engine: wires each channel handler to its channel, sends each one message and prints the answer. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsExample {
    /**
     * One handler per channel name here, so a later registration under a name replaces an earlier
     * one.
     */
    private final FlutterPluginBinding binding = new FlutterPluginBinding();

    @Test
    public void run() {
        // The application context builds plain views; ProcessTextHandler gets a started Activity
        // since it calls startActivityForResult.
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These three receive the binding directly and are not kept here; whatever they register
        // stays reachable through it.
        new PlatformChannelHandler(this.binding);
        new PlatformChannelHandler(this.binding, 0);
        new PlatformChannelHandler(this.binding, 13);
        // The cursor view rides in a MethodCall, served with kind 7.
        serve("flutter/mousecursor", 7, new PlatformChannelHandler(new MethodCall(new CursorView(app)), 0));
        serve("flutter/platform_views", 9, new PlatformViewController(new PlatformViewsController(app)));
        // The ProcessTextHandler travels in the MethodCall's arguments, and the kind-10 handler
        // registers through setHandler directly rather than serve.
        MethodCall processText = new MethodCall(null);
        processText.arguments = new ProcessTextHandler(activity);
        new MethodChannel(this.binding, "flutter/processtext", null).setHandler(new PlatformChannelHandler(processText, 10));
        View view = new View(app);
        // Gives the view a parent before the scribe plugin receives it.
        new FrameLayout(app).addView(view);
        serve("flutter/scribe", 11, new ScribePlugin(app.getSystemService(InputMethodManager.class), view));
        serve("flutter/spellcheck", 12, new SpellCheckPlugin("hello", "world"));
        MethodChannel bridge = new MethodChannel(this.binding, "flutter/accessibility", null);
        // Assigned directly, without setHandler, so this channel registers nothing on the binding.
        bridge.handler = new AccessibilityMessageHandler(new AccessibilityBridge(view));
        // Registers on the same name, so raw accessibility messages reach this kind-0 handler
        // holding the bridge channel.
        new BasicMessageChannel(this.binding, "flutter/accessibility", null, new PlatformChannelHandler(bridge, 0));

        call("flutter/keyboard", "getKeyboardState", null);
        call("flutter/navigation", "pushRoute", "/home");
        // Sent as a raw map, not a MethodCall.
        print("flutter/system", map("type", "memoryPressure"));
        call("flutter/mousecursor", "activateSystemCursor", map("kind", "click"));
        // Only id, type, size and direction are sent; there are no top or left keys.
        call("flutter/platform_views", "create", map("id", 1, "viewType", "plain", "width", 100.0, "height", 50.0, "direction", 0));
        call("flutter/processtext", "ProcessText.queryTextActions", null);
        call("flutter/scribe", "Scribe.isFeatureAvailable", null);
        // A mutable list holding a locale and the text to check.
        call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", new ArrayList<>(Arrays.asList("en_US", "Hello wrold")));
        // Also a raw map, reaching the BasicMessageChannel handler registered above.
        print("flutter/accessibility", map("type", "tap", "nodeId", 1));
    }

    private void serve(String channel, int kind, Object delegate) {
        // ChannelsTest.delegating builds the handler from kind and delegate.
        new MethodChannel(this.binding, channel, null).setHandler(ChannelsTest.delegating(kind, delegate));
    }

    private void call(String channel, String method, Object arguments) {
        // The method name sits in the method field that handlers compare against.
        MethodCall call = new MethodCall(method);
        call.arguments = arguments;
        print(channel, call);
    }

    private void print(String channel, Object message) {
        MethodResult result = new MethodResult();
        this.binding.send(channel, message, result);
        // An error prints its message, anything else its value; e.g. an error with message "boom"
        // prints "flutter/system -> error: boom", and a success carrying null prints just
        // "flutter/system -> success".
        Object carried = "error".equals(result.answer) ? result.message : result.value;
        // If no handler answered at all, answer stays null and the line ends in "-> null".
        System.out.println(channel + " -> " + result.answer + (carried != null ? ": " + carried : ""));
    }
}
