// Stand-in for the camera library's readable config: a view onto an options bundle.
package androidx.camera.core.impl;

import plugin.channel.CaptureCallback;

import java.util.Set;

public interface ReadableConfig {
    OptionsBundle getConfig();

    boolean containsOption(Option option);

    Object retrieveOption(Option option);

    Object retrieveOption(Option option, Object defaultValue);

    OptionPriority getOptionPriority(Option option);

    Set getPriorities(Option option);

    Object retrieveOptionWithPriority(Option option, OptionPriority priority);

    Set listOptions();

    void findOptions(CaptureCallback callback);
}
