/*
 * Drives PlatformChannelHandler over Flutter's system channels by sending messages through one
 * in-process FlutterPluginBinding and reading the MethodResult each reply fills. Handlers are
 * registered on a channel name with serve or by constructing them against the binding, and call
 * and send then dispatch to that name. Most tests wrap a platform-side object, such as a
 * CursorView or PlatformViewsController, and check both the reply's answer and the effect on that
 * object.
 */
package plugin.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import base.ChannelHolder;
import base.MethodCall;
import base.MethodChannel;
import codec.FlutterPluginBinding;
import codec.MethodCallHandler;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Shared by the helpers and the test in an instance; JUnit builds a fresh instance per test,
     * so channels registered in one test do not reach another.
     */
    private final FlutterPluginBinding binding = new FlutterPluginBinding();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the same MethodResult it passes along, so a handler that answers later, as process
     * text does, leaves its fields unset until then.
     */
    private MethodResult send(String channel, Object message) {
        MethodResult result = new MethodResult();
        this.binding.send(channel, message, result);
        return result;
    }

    /**
     * Method channels are addressed here by sending a MethodCall as the message, with method and
     * arguments packed into it; null arguments pass through as they are.
     */
    private MethodResult call(String channel, String method, Object arguments) {
        MethodCall call = new MethodCall(method);
        call.arguments = arguments;
        return send(channel, call);
    }

    /**
     * The MethodChannel is not kept; setting its handler on the shared binding is what lets later
     * calls reach that handler under this name.
     */
    private void serve(String channel, MethodCallHandler handler) {
        new MethodChannel(this.binding, channel, null).setHandler(handler);
    }

    /**
     * Stores delegate in the new handler's target, which this cast requires to be a ChannelHolder;
     * the tests that serve such a handler show it forwarding calls to that delegate.
     */
    static PlatformChannelHandler delegating(int kind, Object delegate) {
        PlatformChannelHandler handler = new PlatformChannelHandler(kind);
        ((ChannelHolder) handler.target).value = delegate;
        return handler;
    }

    /**
     * Reads arguments as key, value pairs, so map("id", 1, "top", 5.0) gives {id=1, top=5.0}; keys
     * must be Strings, and an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void keyboardStateIsThePressedKeysOrEmpty() {
        PlatformChannelHandler keyboard = new PlatformChannelHandler(this.binding);
        // The state is read from target on each call: before anything is placed there the answer
        // is an empty map, and after it is set the same map comes back.
        assertEquals(Collections.emptyMap(), call("flutter/keyboard", "getKeyboardState", null).value);
        Map<Long, Long> pressed = Collections.singletonMap(4294967304L, 4294967304L);
        keyboard.target = pressed;
        assertEquals(pressed, call("flutter/keyboard", "getKeyboardState", null).value);
        assertEquals("notImplemented", call("flutter/keyboard", "other", null).answer);
    }

    @Test
    public void navigationAnswersNullAndSystemHasNoHandler() {
        new PlatformChannelHandler(this.binding, 0);
        MethodResult pushed = call("flutter/navigation", "pushRoute", "/home");
        assertEquals("success", pushed.answer);
        assertEquals(null, pushed.value);
        // This handler's target is a BasicMessageChannel, yet a flutter/system message still
        // answers notImplemented, so nothing serves that channel.
        assertTrue(new PlatformChannelHandler(this.binding, 13).target instanceof BasicMessageChannel);
        assertEquals("notImplemented", send("flutter/system", map("type", "memoryPressure")).answer);
    }

    @Test
    public void mouseCursorSetsThePointerIcon() {
        CursorView view = new CursorView(this.app);
        // Two layers: the served handler delegates to an inner one built around a MethodCall that
        // holds the view, and activateSystemCursor answers true after setting the view's pointer
        // icon from kind.
        serve("flutter/mousecursor", delegating(7, new PlatformChannelHandler(new MethodCall(view), 0)));
        assertEquals(true, call("flutter/mousecursor", "activateSystemCursor", map("kind", "click")).value);
        assertEquals(1002, view.getPointerIcon().getType());
        call("flutter/mousecursor", "activateSystemCursor", map("kind", "resizeDownLeft"));
        assertEquals(1016, view.getPointerIcon().getType());
        MethodResult unknown = call("flutter/mousecursor", "activateSystemCursor", map("kind", "sparkle"));
        assertEquals("error", unknown.answer);
        assertTrue(unknown.message, unknown.message.startsWith("Error when setting cursors: "));
    }

    @Test
    public void platformViewsAreCreatedPlacedTouchedAndDisposed() {
        PlatformViewsController views = new PlatformViewsController(this.app);
        serve("flutter/platform_views", delegating(9, new PlatformViewController(views)));
        String channel = "flutter/platform_views";
        // create with a size answers the id as a Long, and the view gets the requested height, the
        // double 20.0 becoming the int 20.
        assertEquals(1L, call(channel, "create", map("id", 1, "viewType", "v", "width", 10.0, "height", 20.0, "direction", 0)).value);
        View view = views.views.get(1);
        assertEquals(20, view.getHeight());
        MethodResult hybrid = call(channel, "create", map("id", 2, "viewType", "v", "direction", 1, "hybrid", true));
        assertEquals("success", hybrid.answer);
        assertEquals(View.LAYOUT_DIRECTION_RTL, views.views.get(2).getRawLayoutDirection());
        // Reusing id 2 answers error, as does direction 7, which is neither LTR nor RTL.
        assertEquals("error", call(channel, "create", map("id", 2, "viewType", "v", "direction", 0, "hybrid", true)).answer);
        assertEquals("error", call(channel, "create", map("id", 3, "viewType", "v", "width", 1.0, "height", 1.0, "direction", 7)).answer);

        call(channel, "offset", map("id", 1, "top", 5.0, "left", 6.0));
        assertEquals(5, view.getTop());
        assertEquals(6, view.getLeft());
        assertEquals("success", call(channel, "resize", map("id", 1, "width", 30.0, "height", 40.0)).answer);
        assertEquals(30, view.getWidth());
        // clearFocus and synchronizeToNativeViewHierarchy take a bare value as arguments, the id
        // or the flag, rather than a map.
        assertEquals("success", call(channel, "clearFocus", 1).answer);
        call(channel, "synchronizeToNativeViewHierarchy", true);
        assertTrue(views.synchronizeToNativeViewHierarchy);
        List<MotionEvent> touches = new ArrayList<>();
        // Each event is copied with MotionEvent.obtain, since Android may recycle a dispatched
        // event once the listener returns.
        view.setOnTouchListener((touched, event) -> touches.add(MotionEvent.obtain(event)));
        // One pointer's nine coordinates; the eighth and ninth become the event's x 3.0 and y 4.0,
        // as checked below.
        List<Object> coords = Arrays.asList(0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 3.0, 4.0);
        assertEquals("success", call(channel, "touch", Arrays.asList(1, 10, 10, 0, 1, Arrays.asList(Arrays.asList(0, 1)),
                Arrays.asList(coords), 0, 0, 1.0, 1.0, 0, 0, 0, 0, 0)).answer);
        assertEquals(3.0f, touches.get(0).getX(), 0f);
        assertEquals(4.0f, touches.get(0).getY(), 0f);
        call(channel, "setDirection", map("id", 1, "direction", 1));
        assertEquals(View.LAYOUT_DIRECTION_RTL, view.getRawLayoutDirection());
        assertEquals("success", call(channel, "dispose", map("id", 1)).answer);
        // After dispose the id is unknown, so clearFocus on it answers error with a message naming
        // IllegalStateException.
        MethodResult gone = call(channel, "clearFocus", 1);
        assertEquals("error", gone.answer);
        assertTrue(gone.message.contains("IllegalStateException"));
        assertEquals("notImplemented", call(channel, "enterFullscreen", null).answer);
    }

    @Test
    public void processTextListsAndRunsTheTextActivities() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName upper = new ComponentName(this.app.getPackageName(), "test.Upper");
        // Registers an activity named test.Upper that accepts ACTION_PROCESS_TEXT for text/plain,
        // so the query finds exactly that one.
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(upper);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(upper, new IntentFilter(Intent.ACTION_PROCESS_TEXT, "text/plain"));
        ProcessTextHandler processText = new ProcessTextHandler(activity);
        MethodCall delegate = new MethodCall(null);
        delegate.arguments = processText;
        serve("flutter/processtext", new PlatformChannelHandler(delegate, 10));

        Map actions = (Map) call("flutter/processtext", "ProcessText.queryTextActions", null).value;
        assertEquals(Collections.singleton("test.Upper"), actions.keySet());
        // Takes [name, text, readOnly] and starts that activity for a result with the text and
        // flag as extras; the reply stays empty, answer null, until a result arrives.
        MethodResult result = call("flutter/processtext", "ProcessText.processTextAction", new ArrayList<>(Arrays.asList("test.Upper", "hi", true)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hi", started.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false));
        assertEquals(null, result.answer);
        // Feeding the started request code back to onActivityResult completes the earlier reply
        // with the returned text.
        processText.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "HI"));
        assertEquals("HI", result.value);
        MethodResult unknown = call("flutter/processtext", "ProcessText.processTextAction", new ArrayList<>(Arrays.asList("test.Gone", "hi", false)));
        assertEquals("error", unknown.answer);
    }

    @Test
    public void scribeAsksTheInputMethodManager() {
        View view = new View(this.app);
        InputMethodManager inputMethods = this.app.getSystemService(InputMethodManager.class);
        serve("flutter/scribe", delegating(11, new ScribePlugin(inputMethods, view)));
        MethodResult available = call("flutter/scribe", "Scribe.isFeatureAvailable", null);
        // Availability is whatever the InputMethodManager reports, so it is compared with that
        // rather than a fixed value; both method names answer the same.
        assertEquals(inputMethods.isStylusHandwritingAvailable(), available.value);
        assertEquals(available.value, call("flutter/scribe", "Scribe.isStylusHandwritingAvailable", null).value);
        assertEquals("success", call("flutter/scribe", "Scribe.startStylusHandwriting", null).answer);
        assertEquals("notImplemented", call("flutter/scribe", "Scribe.other", null).answer);
    }

    @Test
    public void spellCheckAnswersTheUnknownWords() {
        serve("flutter/spellcheck", delegating(12, new SpellCheckPlugin("hello", "world")));
        // Arguments are [locale, text]; Hello matches the known hello without regard to case,
        // leaving only wrold.
        MethodResult result = call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", new ArrayList<>(Arrays.asList("en_US", "Hello wrold")));
        assertEquals(Collections.singletonList("wrold"), result.value);
        assertEquals("notImplemented", call("flutter/spellcheck", "SpellCheck.other", null).answer);
    }

    @Test
    public void accessibilityMessagesRaiseEvents() {
        List<AccessibilityEvent> events = new ArrayList<>();
        // Records events instead of dispatching them, since the bridge sends through its view's
        // parent.
        FrameLayout parent = new FrameLayout(this.app) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                return events.add(event);
            }
        };
        View view = new View(this.app);
        parent.addView(view);
        MethodChannel bridgeChannel = new MethodChannel(this.binding, "flutter/accessibility", null);
        // The message channel forwards each message to bridgeChannel; while that has no handler,
        // messages answer success and raise no events.
        new BasicMessageChannel(this.binding, "flutter/accessibility", null, new PlatformChannelHandler(bridgeChannel, 0));
        assertEquals("success", send("flutter/accessibility", map("type", "tap", "nodeId", 3)).answer);
        assertTrue(events.isEmpty());

        // Assigning the handler field directly connects the bridge, so from here messages raise
        // events for view.
        bridgeChannel.handler = new AccessibilityMessageHandler(new AccessibilityBridge(view));
        for (String type : new String[] {"tap", "focus", "longPress", "tooltip"}) {
            MethodResult result = send("flutter/accessibility", map("type", type, "nodeId", 3, "data", map("message", "tip")));
            assertEquals("success", result.answer);
        }
        assertEquals(3, events.size());
        assertEquals(Arrays.asList(1, 8, 2), Arrays.asList(events.get(0).getEventType(), events.get(1).getEventType(), events.get(2).getEventType()));
        // The announce message is sent after the shadow AccessibilityManager is enabled, and its
        // event carries the message text.
        shadowOf(this.app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        send("flutter/accessibility", map("type", "announce", "data", map("message", "Saved")));
        assertEquals(AccessibilityEvent.TYPE_ANNOUNCEMENT, events.get(3).getEventType());
        assertEquals("[Saved]", events.get(3).getText().toString());
    }
}
