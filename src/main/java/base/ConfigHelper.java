/*
 * Static pass-throughs over CameraX's ReadableConfig: each method fetches the underlying Config
 * with getConfig() and asks it the same question, so every answer depends on that Config's stored
 * options and priorities.
 */
package base;

import androidx.camera.core.impl.Option;
import androidx.camera.core.impl.OptionPriority;
import androidx.camera.core.impl.ReadableConfig;

import java.util.Set;

public class ConfigHelper {
    public static OptionPriority getOptionPriority(ReadableConfig config, Option option) {
        return config.getConfig().getOptionPriority(option);
    }

    /**
     * Returns defaultValue when the option is absent instead of failing.
     */
    public static Object retrieveOptionOrDefault(ReadableConfig config, Option option, Object defaultValue) {
        return config.getConfig().retrieveOption(option, defaultValue);
    }

    /**
     * For an OptionsBundle, as the camera test shows, an absent option here throws
     * IllegalArgumentException rather than yielding a default.
     */
    public static Object retrieveOption(ReadableConfig config, Option option) {
        return config.getConfig().retrieveOption(option);
    }

    public static Set getPriorities(ReadableConfig config, Option option) {
        return config.getConfig().getPriorities(option);
    }

    /**
     * Reads the value stored at one given priority, which can differ from retrieveOption's answer
     * when an option is set at several priorities.
     */
    public static Object retrieveOptionWithPriority(ReadableConfig config, Option option, OptionPriority priority) {
        return config.getConfig().retrieveOptionWithPriority(option, priority);
    }

    public static Set listOptions(ReadableConfig config) {
        return config.getConfig().listOptions();
    }
}
