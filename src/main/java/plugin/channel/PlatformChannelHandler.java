/*
 * Adapts one object to many platform and camera roles, chosen by the integer kind that each
 * constructor fixes. The kind decides what the shared target field holds: a channel or channel
 * holder, a content provider client, a content-info builder, a latch, an access-ordered map, a
 * reader wrapper, a class loader or a config bundle. Most interface methods cast target straight
 * to the type their role expects, so a method may only be called on an instance built for that
 * role. Incoming method calls and accessibility messages are dispatched by method name or message
 * type, and answers go back through the MethodResult or reply callback passed in. Constructors
 * that take a messenger or plugin binding also create and register channels as a side effect.
 */
package plugin.channel;

import base.ArrayBufferWrapper;
import base.ChannelHolder;
import base.ConfigHelper;
import base.ImageProxy;
import base.MethodCall;
import base.MethodChannel;

import callbacks.LayoutCallback;

import codec.FlutterPluginBinding;
import codec.KeyboardCodec;
import codec.MessageHandler;
import codec.MethodCallHandler;
import codec.NavigationCodec;
import codec.SystemCodec;

import collections.MapUtils;

import compat.ContentInfoHelper;

import concurrent.FutureAdapter;
import concurrent.Result;

import content.BuilderCompat;
import content.ContentInfoCompat;
import content.ContentInfoWrapper;

import embedding.BinaryMessenger;
import embedding.Environment;
import embedding.PlatformViewController;

import fonts.FontQuery;

import function.Function;

import futures.AsyncFunction;
import futures.FutureCallback;
import futures.FutureFactory;
import futures.ListFuture;

import handlers.DefaultHandler;

import layout.ConsumerHandler;
import layout.ConsumerSubscription;

import listenable.ListenableResult;

import messages.BasicMessageChannel;
import messages.HybridFallbackMode;
import messages.MethodResult;
import messages.PlatformViewCreateParams;
import messages.PlatformViewResizeParams;
import messages.PlatformViewTouchParams;

import mouse.CursorMap;
import mouse.CursorView;

import options.SessionConfig;

import processtext.ProcessTextHandler;

import reader.RequestWrapper;

import runtime.ClassReference;

import state.StateHolder;

import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.TaskCompletionSource;

import vision.ConfigFactory;
import vision.ImageBuilder;
import vision.ImageConfig;
import vision.ImageHolder;
import vision.ImageType;
import vision.Preconditions;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.ContentInfo;
import android.view.PointerIcon;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.OnImageAvailableListener;
import androidx.camera.core.impl.Option;
import androidx.camera.core.impl.OptionPriority;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;
import androidx.camera.core.impl.ResultValue;

import io.flutter.plugin.editing.ScribePlugin;
import io.flutter.plugin.editing.SpellCheckPlugin;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.AccessibilityBridge;
import io.flutter.view.AccessibilityMessageHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class PlatformChannelHandler implements ImageReaderProxy, FutureCallback, MessageHandler, MethodCallHandler, ReadableConfig, AsyncFunction, FutureAdapter, OnSuccessListener, OnFailureListener, OnCanceledListener, FontQuery, BuilderCompat, ConfigFactory {
    // Selects the role of this instance; most methods branch on it.
    public final int kind;
    /**
     * Delegate whose runtime type depends on kind. It stays null after the (int, boolean)
     * constructor and the plugin-binding constructor, and it may be null for kind 25 when no
     * provider matched.
     */
    public Object target;

    /**
     * Kind 25 holds an unstable provider client for the URI. Android returns null when no provider
     * matches, so query and close both check for null before using it.
     */
    public PlatformChannelHandler(Context context, Uri uri) {
        this.kind = 25;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Sets only kind and leaves target null, so this form suits roles such as kind 2, whose
     * methods never read target.
     */
    public PlatformChannelHandler(int kind, boolean dummy) {
        this.kind = kind;
    }

    /**
     * Kind 13 stores a basic message channel on flutter/system with no handler attached. Every
     * other kind stores a flutter/navigation method channel and installs a DefaultHandler(1) on
     * it, so navigation calls are answered even though this instance never receives them.
     */
    public PlatformChannelHandler(BinaryMessenger messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.target = new BasicMessageChannel(messenger, "flutter/system", SystemCodec.INSTANCE, null);
                return;
            default:
                DefaultHandler handler = new DefaultHandler(1);
                MethodChannel channel = new MethodChannel(messenger, "flutter/navigation", NavigationCodec.INSTANCE);
                this.target = channel;
                channel.setHandler(handler);
                return;
        }
    }

    /**
     * General form for roles whose delegate is built elsewhere, such as the reader wrapper, config
     * bundle, function, future, class loader or image holder that other methods cast target to.
     */
    public PlatformChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 27 holds a platform ContentInfo builder seeded from the clip and source. setFlags,
     * setLinkUri and setExtras then modify it in place, and build wraps the finished result.
     */
    public PlatformChannelHandler(ClipData clip, int source) {
        this.kind = 27;
        this.target = ContentInfoHelper.newBuilder(clip, source);
    }

    /**
     * Kind 21 creates a latch of count 1, so the first countDown, onSuccess or onError call
     * releases every waiter and any later calls have no further effect. Kind 23 creates a
     * LinkedHashMap in access order because its third argument is true: each get moves the entry
     * to the end, and iteration therefore starts at the least recently used entry. Any other kind
     * gets a ChannelHolder(20).
     */
    public PlatformChannelHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                this.target = new CountDownLatch(1);
                return;
            case 23:
                this.target = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                this.target = new ChannelHolder(20);
                return;
        }
    }

    /**
     * Kind 6 registers a keyboard channel whose handler wraps this instance. The channel object
     * itself is not kept, so target stays null for this kind.
     */
    public PlatformChannelHandler(FlutterPluginBinding binding) {
        this.kind = 6;
        MethodCall handler = new MethodCall(this);
        new MethodChannel(binding, "flutter/keyboard", KeyboardCodec.INSTANCE).setHandler(handler);
    }

    /**
     * The image-reader queries forward unchanged to the wrapped RequestWrapper. Kind 14 is the
     * kind whose close() also goes to that wrapper.
     */
    @Override
    public int getImageFormat() {
        return ((RequestWrapper) this.target).getImageFormat();
    }

    /**
     * Dispatches by kind: 5 only touches the state holder, 7 sets cursors, 9 manages platform
     * views, 10 processes text, 11 handles stylus handwriting, and every other kind handles spell
     * check. If the delegate slot is null, no reply of any kind is sent, and the caller's result
     * stays pending.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (this.kind) {
            case 5:
                // nothing to handle; only requires the state holder to be present
                ((StateHolder) this.target).getClass();
                return;
            case 7: {
                ChannelHolder holder = (ChannelHolder) this.target;
                if (holder.value != null) {
                    String method = (String) call.method;
                    try {
                        // Only activateSystemCursor is answered here. Any other method name gets
                        // no success, error or notImplemented reply.
                        if (method.equals("activateSystemCursor")) {
                            // The arguments must be a HashMap with a string under "kind".
                            // holder.value must be an instance whose target is a MethodCall
                            // carrying the view, because setCursor casts it that way.
                            String cursorKind = (String) ((HashMap) call.arguments).get("kind");
                            try {
                                ((PlatformChannelHandler) holder.value).setCursor(cursorKind);
                            } catch (Exception e) {
                                // A failure inside setCursor, such as an unknown cursor name, is
                                // reported with its own message, and the return skips the success
                                // reply.
                                result.error("error", "Error when setting cursors: " + e.getMessage(), null);
                                return;
                            }
                            result.success(Boolean.TRUE);
                        }
                    } catch (Exception e) {
                        // This outer catch also covers casting failures, for example arguments
                        // that are not a HashMap, and reports them under a separate message.
                        result.error("error", "Unhandled error: " + e.getMessage(), null);
                    }
                }
                return;
            }
            case 9: {
                ChannelHolder holder = (ChannelHolder) this.target;
                if (holder.value != null) {
                    String method = (String) call.method;
                    Object arguments = call.arguments;
                    switch (method) {
                        case "create": {
                            Map map = (Map) arguments;
                            // A missing "hybrid" key counts as false and selects the texture path
                            // below. A present key is unboxed directly.
                            boolean hybrid = map.containsKey("hybrid") && (Boolean) map.get("hybrid");
                            ByteBuffer params;
                            // Optional creation parameters arrive as a byte array. ByteBuffer.wrap
                            // shares that array rather than copying it.
                            if (map.containsKey("params")) {
                                params = ByteBuffer.wrap((byte[]) map.get("params"));
                            } else {
                                params = null;
                            }
                            try {
                                if (!hybrid) {
                                    // Only an explicit true under hybridFallback selects
                                    // TEXTURE_WITH_HYBRID_FALLBACK. An absent or false key selects
                                    // virtual fallback.
                                    HybridFallbackMode mode = map.containsKey("hybridFallback")
                                            && ((Boolean) map.get("hybridFallback")).booleanValue()
                                            ? HybridFallbackMode.TEXTURE_WITH_HYBRID_FALLBACK
                                            : HybridFallbackMode.TEXTURE_WITH_VIRTUAL_FALLBACK;
                                    // Missing top or left default to 0.0, but width, height, id
                                    // and direction are required. For example, {id: 1, viewType:
                                    // "v", width: 100.0, height: 50.0, direction: 0} yields a
                                    // texture request at (0.0, 0.0) with virtual fallback and null
                                    // params, and the controller's return value becomes the
                                    // success reply.
                                    PlatformViewCreateParams request = new PlatformViewCreateParams((Integer) map.get("id"),
                                            (String) map.get("viewType"),
                                            map.containsKey("top") ? ((Double) map.get("top")).doubleValue() : 0.0,
                                            map.containsKey("left") ? ((Double) map.get("left")).doubleValue() : 0.0,
                                            (Double) map.get("width"), (Double) map.get("height"),
                                            (Integer) map.get("direction"), mode, params);
                                    result.success(((PlatformViewController) holder.value).create(request));
                                    break;
                                }
                                // The hybrid path passes zero for all four geometry values and
                                // uses HYBRID_ONLY. The request is checked by ensureValidRequest
                                // before createPlatformView, and the reply is null rather than a
                                // controller value.
                                PlatformViewCreateParams request = new PlatformViewCreateParams((Integer) map.get("id"),
                                        (String) map.get("viewType"), 0.0, 0.0, 0.0, 0.0,
                                        (Integer) map.get("direction"), HybridFallbackMode.HYBRID_ONLY, params);
                                PlatformViewsController platformViews =
                                        (PlatformViewsController) ((PlatformViewController) holder.value).platformViews;
                                PlatformViewsController.ensureValidRequest(platformViews, request);
                                platformViews.createPlatformView(request);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "offset": {
                            Map map = (Map) arguments;
                            try {
                                ((PlatformViewController) holder.value).offset((Integer) map.get("id"), (Double) map.get("top"), (Double) map.get("left"));
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "resize": {
                            Map map = (Map) arguments;
                            PlatformViewResizeParams request = new PlatformViewResizeParams((Integer) map.get("id"), (Double) map.get("width"), (Double) map.get("height"));
                            try {
                                ((PlatformViewController) holder.value).resize(request);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "clearFocus": {
                            // Unlike the other view calls, clearFocus receives the bare view id as
                            // its argument rather than a map.
                            int viewId = (Integer) arguments;
                            try {
                                ((PlatformViewController) holder.value).clearFocus(viewId);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "synchronizeToNativeViewHierarchy": {
                            // The argument is a bare Boolean written straight into the controller
                            // field. No view id is involved, so the setting applies to the whole
                            // controller.
                            boolean synchronize = (Boolean) arguments;
                            try {
                                ((PlatformViewsController) ((PlatformViewController) holder.value).platformViews).synchronizeToNativeViewHierarchy = synchronize;
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "touch": {
                            List list = (List) arguments;
                            // Touch data arrives as a positional list of 16 values. Indices 9 and
                            // 10 are doubles narrowed to float, index 15 accepts any Number and is
                            // widened to long, and indices 5 and 6 pass through unconverted. A
                            // shorter list fails with IndexOutOfBoundsException, which the catch
                            // below does not handle.
                            PlatformViewTouchParams touch = new PlatformViewTouchParams((Integer) list.get(0), (Number) list.get(1), (Number) list.get(2),
                                    (Integer) list.get(3), (Integer) list.get(4), list.get(5), list.get(6),
                                    (Integer) list.get(7), (Integer) list.get(8),
                                    (float) ((Double) list.get(9)).doubleValue(),
                                    (float) ((Double) list.get(10)).doubleValue(), (Integer) list.get(11),
                                    (Integer) list.get(12), (Integer) list.get(13), (Integer) list.get(14),
                                    ((Number) list.get(15)).longValue());
                            try {
                                ((PlatformViewController) holder.value).touch(touch);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "setDirection": {
                            Map map = (Map) arguments;
                            int viewId = (Integer) map.get("id");
                            int direction = (Integer) map.get("direction");
                            try {
                                ((PlatformViewController) holder.value).setDirection(viewId, direction);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        case "dispose": {
                            // Only the id is read from the map; any other keys are ignored.
                            int viewId = (Integer) ((Map) arguments).get("id");
                            try {
                                ((PlatformViewController) holder.value).dispose(viewId);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", Log.getStackTraceString(e), null);
                                break;
                            }
                        }
                        default:
                            result.notImplemented();
                            break;
                    }
                }
                return;
            }
            case 10: {
                // For this kind, target is a MethodCall whose arguments field carries the
                // text-processing handler instead of call arguments.
                MethodCall holder = (MethodCall) this.target;
                if (holder.arguments != null) {
                    String method = (String) call.method;
                    Object arguments = call.arguments;
                    if (!method.equals("ProcessText.processTextAction")) {
                        if (!method.equals("ProcessText.queryTextActions")) {
                            result.notImplemented();
                        } else {
                            try {
                                // The query answers synchronously, with the handler's return value
                                // as the reply.
                                result.success(((ProcessTextHandler) holder.arguments).queryTextActions());
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                            }
                        }
                    } else {
                        try {
                            // The list holds [action id, text, read-only flag]. The handler
                            // receives result and replies on its own, so no success call follows
                            // here.
                            ArrayList list = (ArrayList) arguments;
                            String id = (String) list.get(0);
                            String text = (String) list.get(1);
                            boolean readOnly = (Boolean) list.get(2);
                            ((ProcessTextHandler) holder.arguments).processTextAction(id, text, readOnly, result);
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    }
                }
                return;
            }
            case 11: {
                ChannelHolder holder = (ChannelHolder) this.target;
                if (holder.value != null) {
                    String method = (String) call.method;
                    switch (method) {
                        case "Scribe.isFeatureAvailable":
                            try {
                                ScribePlugin scribe = (ScribePlugin) holder.value;
                                boolean available;
                                // On versions before API 34 this call replies false instead of an
                                // error. That differs from Scribe.isStylusHandwritingAvailable
                                // below, which rejects older versions.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                    available = ((InputMethodManager) scribe.inputMethodManager).isStylusHandwritingAvailable();
                                } else {
                                    available = false;
                                }
                                result.success(available);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        case "Scribe.startStylusHandwriting":
                            // Starting handwriting needs API 33 and later, while the availability
                            // query needs API 34 and later. Each check replies with an error and
                            // breaks before touching the input method manager.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                result.error("error", "Requires API level 33 or higher.", null);
                                break;
                            }
                            try {
                                ScribePlugin scribe = (ScribePlugin) holder.value;
                                ((InputMethodManager) scribe.inputMethodManager).startStylusHandwriting((View) scribe.view);
                                result.success(null);
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        case "Scribe.isStylusHandwritingAvailable":
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                result.error("error", "Requires API level 34 or higher.", null);
                                break;
                            }
                            try {
                                result.success(((InputMethodManager) ((ScribePlugin) holder.value).inputMethodManager).isStylusHandwritingAvailable());
                                break;
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                                break;
                            }
                        default:
                            result.notImplemented();
                            break;
                    }
                }
                return;
            }
            default: {
                ChannelHolder holder = (ChannelHolder) this.target;
                if (holder.value != null) {
                    String method = (String) call.method;
                    Object arguments = call.arguments;
                    if (!method.equals("SpellCheck.initiateSpellCheck")) {
                        result.notImplemented();
                    } else {
                        try {
                            // The arguments list holds [locale, text]. The spell-check plugin
                            // receives result and sends the reply itself, possibly later.
                            ArrayList list = (ArrayList) arguments;
                            String textLocale = (String) list.get(0);
                            String content = (String) list.get(1);
                            ((SpellCheckPlugin) holder.value).initiateSpellCheck(textLocale, content, result);
                        } catch (IllegalStateException e) {
                            result.error("error", e.getMessage(), null);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public int getMaxImages() {
        return ((RequestWrapper) this.target).getMaxImages();
    }

    /**
     * Returns the bundle itself, so containsOption and findOptions query it directly.
     */
    @Override
    public OptionsBundle getConfig() {
        return (OptionsBundle) this.target;
    }

    @Override
    public ImageProxy acquireNextImage() {
        // The reader must have no pending image: null is passed through. A non-null image is
        // reported as a failed state check, and throw null raises a NullPointerException if
        // checkState returns normally.
        if (((RequestWrapper) this.target).acquireNextImage() != null) {
            Preconditions.checkState("Pending request should not be null", false);
            throw null;
        }
        return null;
    }

    @Override
    public void countDown() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onFailure(Throwable error) {
        // Closes the ImageProxy held as target when the future fails. Anything thrown by close is
        // rethrown unchecked by sneakyThrow rather than wrapped.
        try {
            ((ImageProxy) this.target).close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Errors release the kind 21 latch exactly as success does, so a waiter wakes up either way
     * and must inspect the outcome elsewhere.
     */
    @Override
    public void onError(Exception error) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((RequestWrapper) this.target).clearOnImageAvailableListener();
    }

    @Override
    public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        // The inner reader receives a wrapper built from this instance, the code 4 and the
        // caller's listener, together with the caller's executor, instead of the listener itself.
        CaptureCallback callback = new CaptureCallback(this, 4, listener);
        ((RequestWrapper) this.target).setOnImageAvailableListener(callback, executor);
    }

    @Override
    public OptionPriority getOptionPriority(Option option) {
        // The option helpers receive this instance rather than the bundle, so they operate through
        // this class's ReadableConfig methods.
        return ConfigHelper.getOptionPriority(this, option);
    }

    @Override
    public Object retrieveOption(Option option, Object defaultValue) {
        return ConfigHelper.retrieveOptionOrDefault(this, option, defaultValue);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    /**
     * Picks the thick or thin image type from the environment flag. It then wraps target, which
     * must be an ImageHolder, in a ChannelHolder(13) inside an ImageConfig and returns a session
     * config built from that image builder.
     */
    @Override
    public SessionConfig createSessionConfig() {
        ImageBuilder builder = new ImageBuilder();
        ImageType type;
        if (Environment.useThickClient()) {
            type = ImageType.TYPE_THICK;
        } else {
            type = ImageType.TYPE_THIN;
        }

        builder.type = type;
        ChannelHolder holder = new ChannelHolder(13);
        holder.value = (ImageHolder) this.target;
        builder.config = new ImageConfig(holder);
        return new SessionConfig(builder, 0);
    }

    /**
     * Target is a MethodCall whose method field holds the view to restyle. The lookup table lives
     * in a static field of MethodCall, so every instance shares it.
     */
    public void setCursor(String cursorKind) {
        MethodCall holder = (MethodCall) this.target;
        CursorView view = (CursorView) holder.method;
        CursorMap cursors = MethodCall.systemCursors;
        // the cursor table is built once and shared
        if (cursors == null) {
            CursorMap map = new CursorMap(0);
            // Several names share one icon. For example, move and allScroll both give
            // TYPE_ALL_SCROLL, forbidden and noDrop both give TYPE_NO_DROP, and the four
            // horizontal resize names all give the horizontal double arrow.
            map.put("alias", PointerIcon.TYPE_ALIAS);
            map.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            map.put("basic", PointerIcon.TYPE_ARROW);
            map.put("cell", PointerIcon.TYPE_CELL);
            map.put("click", PointerIcon.TYPE_HAND);
            map.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            map.put("copy", PointerIcon.TYPE_COPY);
            map.put("forbidden", PointerIcon.TYPE_NO_DROP);
            map.put("grab", PointerIcon.TYPE_GRAB);
            map.put("grabbing", PointerIcon.TYPE_GRABBING);
            map.put("help", PointerIcon.TYPE_HELP);
            map.put("move", PointerIcon.TYPE_ALL_SCROLL);
            map.put("none", PointerIcon.TYPE_NULL);
            map.put("noDrop", PointerIcon.TYPE_NO_DROP);
            map.put("precise", PointerIcon.TYPE_CROSSHAIR);
            map.put("text", PointerIcon.TYPE_TEXT);
            map.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            map.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            map.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            map.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            map.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            map.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            map.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            map.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            map.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            map.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            map.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            map.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            map.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            map.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            map.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            map.put("wait", PointerIcon.TYPE_WAIT);
            map.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            map.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            MethodCall.systemCursors = map;
        }

        // For example, "click" maps to TYPE_HAND, whose system icon is loaded with the view's own
        // context and applied to the view.
        int iconType = (Integer) MapUtils.getValue(MethodCall.systemCursors, cursorKind);
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), iconType));
    }

    @Override
    public ImageProxy acquireLatestImage() {
        // The same rule as acquireNextImage applies: only null is returned, and a non-null latest
        // image fails the precondition.
        if (((RequestWrapper) this.target).acquireLatestImage() != null) {
            Preconditions.checkState("Pending request should not be null", false);
            throw null;
        }
        return null;
    }

    @Override
    public ListenableResult apply(Object obj) {
        // Runs the wrapped function synchronously and wraps its value in an already-completed
        // future. An exception thrown by apply escapes before any future exists.
        return FutureFactory.immediate(((Function) this.target).apply(obj));
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 2 treats success as a no-op. Every other kind expects a latch in target and counts
        // it down.
        switch (this.kind) {
            case 2:
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    /**
     * Completes the task held in the ChannelHolder with a null result.
     */
    public void resetState() {
        ((TaskCompletionSource) ((ChannelHolder) this.target).value).setResult(null);
    }

    @Override
    public ContentInfoCompat build() {
        // Builds the platform ContentInfo and wraps it twice, so callers only see the compat type.
        return new ContentInfoCompat(new ContentInfoWrapper(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Target must be a ClassLoader. A dynamic proxy implementing java.util.function.Consumer
     * forwards layout updates to the callback through ConsumerHandler. The proxy is registered on
     * the component by reflection, and the returned subscription keeps the remove method, the
     * component and the same proxy instance, because removal must pass back the object that was
     * added. Any failure, including InvocationTargetException, is rethrown unchecked.
     */
    public ConsumerSubscription registerLayoutListener(Object component, ClassReference type, Activity activity, LayoutCallback callback) {
        try {
            ConsumerHandler handler = new ConsumerHandler(type, callback);
            Class[] interfaces = {loadConsumerClass()};
            Object consumer = Proxy.newProxyInstance((ClassLoader) this.target, interfaces, handler);
            Class componentClass = component.getClass();
            Class consumerClass = loadConsumerClass();
            // getMethod matches exact parameter types, so the component must declare
            // addWindowLayoutInfoListener(Activity, Consumer) with the Consumer loaded by this
            // loader.
            componentClass.getMethod("addWindowLayoutInfoListener", Activity.class, consumerClass).invoke(component, activity, consumer);
            Method method = component.getClass().getMethod("removeWindowLayoutInfoListener", loadConsumerClass());
            return new ConsumerSubscription(method, component, consumer);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public Class loadConsumerClass() throws ClassNotFoundException {
        // Loading through the stored loader, rather than through a class literal, makes the proxy
        // interface match the type the component's methods declare.
        return ((ClassLoader) this.target).loadClass("java.util.function.Consumer");
    }

    @Override
    public int getHeight() {
        return ((RequestWrapper) this.target).getHeight();
    }

    @Override
    public int getWidth() {
        return ((RequestWrapper) this.target).getWidth();
    }

    @Override
    public Surface getSurface() {
        return ((RequestWrapper) this.target).getSurface();
    }

    @Override
    public void close() {
        // Kind 14 closes the reader wrapper. Every other kind treats target as a provider client
        // and releases it only when one was acquired.
        switch (this.kind) {
            case 14:
                ((RequestWrapper) this.target).close();
                return;
            default:
                ContentProviderClient client = (ContentProviderClient) this.target;
                if (client != null) {
                    client.release();
                }
                return;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient) this.target;
        if (client == null) {
            return null;
        }
        try {
            // The selection is fixed to "query = ?", so selectionArgs must supply exactly one
            // value for the placeholder. Sort order and cancellation signal are null.
            return client.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // A remote failure is logged and answered with null, the same as a missing provider,
            // so callers cannot tell the two cases apart.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public boolean containsOption(Option option) {
        return getConfig().containsOption(option);
    }

    @Override
    public Object retrieveOption(Option option) {
        return ConfigHelper.retrieveOption(this, option);
    }

    @Override
    public Set getPriorities(Option option) {
        return ConfigHelper.getPriorities(this, option);
    }

    @Override
    public void findOptions(CaptureCallback callback) {
        getConfig().findOptions(callback);
    }

    @Override
    public Object setFuture(Result completer) {
        ListFuture future = (ListFuture) this.target;
        // A second completer fails this check because the first one is already stored.
        Preconditions.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        // The returned label embeds this instance's toString, which for most kinds is the default
        // Object form.
        return "ListFuture[" + this + "]";
    }

    @Override
    public Object retrieveOptionWithPriority(Option option, OptionPriority priority) {
        return ConfigHelper.retrieveOptionWithPriority(this, option, priority);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, extras);
    }

    @Override
    public Set listOptions() {
        return ConfigHelper.listOptions(this);
    }

    public PlatformChannelHandler(Size size, Rect cropRect, int rotation) {
        this.kind = 3;
        this.target = new ArrayBufferWrapper(size, cropRect, rotation);
    }

    @Override
    public boolean equals(Object other) {
        switch (this.kind) {
            case 3:
                // Kind 3 compares the wrapped buffer with the other object's target when the other
                // object is any instance of this class, and with the object itself otherwise.
                // hashCode delegates the same way so equal wrappers hash alike.
                return ((ArrayBufferWrapper) this.target).equals(other instanceof PlatformChannelHandler ? ((PlatformChannelHandler) other).target : other);
            default:
                return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 3:
                return ((ArrayBufferWrapper) this.target).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public void onMessage(Object message, MethodCall callback) {
        // Target is a channel whose handler field, when set, is an AccessibilityMessageHandler.
        // Without a handler, the message is acknowledged with null and ignored.
        MethodChannel channel = (MethodChannel) this.target;
        if (channel.handler == null) {
            callback.reply(null);
            return;
        }
        HashMap map = (HashMap) message;
        // Messages are maps carrying a "type" string and, for tooltip and announce, a "data" map
        // with a "message" entry.
        String type = (String) map.get("type");
        HashMap data = (HashMap) map.get("data");
        switch (type) {
            case "tooltip": {
                String text = (String) data.get("message");
                if (text != null) {
                    AccessibilityMessageHandler handler = (AccessibilityMessageHandler) channel.handler;
                    // Tooltips are announced here only before API 28. On P and later the branch
                    // breaks without sending anything, although the reply below still goes out.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        break;
                    }
                    AccessibilityBridge bridge = (AccessibilityBridge) handler.bridge;
                    // The tooltip is sent as a window-state-changed event on node 0, with the text
                    // added to the event.
                    AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    event.getText().add(text);
                    bridge.sendAccessibilityEvent(event);
                }
                break;
            }
            case "announce": {
                String text = (String) data.get("message");
                if (text != null) {
                    ((AccessibilityBridge) ((AccessibilityMessageHandler) channel.handler).bridge).rootAccessibilityView.announceForAccessibility(text);
                }
                break;
            }
            case "tap": {
                // Tap, focus and long-press read nodeId from the top-level map, not from data, and
                // map to the click, focused and long-click event types respectively.
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler handler = (AccessibilityMessageHandler) channel.handler;
                    ((AccessibilityBridge) handler.bridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler handler = (AccessibilityMessageHandler) channel.handler;
                    ((AccessibilityBridge) handler.bridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            }
            case "longPress": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler handler = (AccessibilityMessageHandler) channel.handler;
                    ((AccessibilityBridge) handler.bridge).sendAccessibilityEvent(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            }
            default:
                break;
        }
        // Every type, including unknown ones, reaches this single null reply, so each message is
        // acknowledged exactly once.
        callback.reply(null);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                return ((ArrayBufferWrapper) this.target).toString();
            case 26: {
                // Kind 26 prints the held value in brackets. A value whose toString is "5" gives
                // "[Result: <Value: 5>]".
                String value = "Value: " + (ResultValue) this.target;
                return "[Result: <" + value + ">]";
            }
            default:
                return super.toString();
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the unchecked cast never fails
        // at runtime. The declared RuntimeException return lets callers write throw sneakyThrow(e)
        // so the compiler's flow analysis sees the method end.
        throw (T) thrown;
    }
}
