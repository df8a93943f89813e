// Stand-in for the camera library's options bundle: values per option and priority.
package androidx.camera.core.impl;

import plugin.channel.CaptureCallback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class OptionsBundle {
    // Per option, its values by priority; OptionPriority orders the highest priority first.
    private final Map<Option, TreeMap<OptionPriority, Object>> options = new LinkedHashMap<>();

    public void insert(Option option, OptionPriority priority, Object value) {
        this.options.computeIfAbsent(option, key -> new TreeMap<>()).put(priority, value);
    }

    public boolean containsOption(Option option) {
        return this.options.containsKey(option);
    }

    public Object retrieveOption(Option option) {
        return values(option).firstEntry().getValue();
    }

    public Object retrieveOption(Option option, Object defaultValue) {
        return containsOption(option) ? retrieveOption(option) : defaultValue;
    }

    public OptionPriority getOptionPriority(Option option) {
        return values(option).firstKey();
    }

    public Set getPriorities(Option option) {
        return values(option).keySet();
    }

    public Object retrieveOptionWithPriority(Option option, OptionPriority priority) {
        return values(option).get(priority);
    }

    public Set listOptions() {
        return this.options.keySet();
    }

    /**
     * Offers every option in insertion order with no filter; the camera library's findOptions also
     * takes an id prefix and visits only options whose id starts with it.
     */
    public void findOptions(CaptureCallback matcher) {
        for (Option option : this.options.keySet()) {
            matcher.offer(option);
        }
    }

    private TreeMap<OptionPriority, Object> values(Option option) {
        TreeMap<OptionPriority, Object> values = this.options.get(option);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return values;
    }
}
