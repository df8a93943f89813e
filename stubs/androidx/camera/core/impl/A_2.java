// Stand-in for the camera library's options bundle: values per option and priority.
package androidx.camera.core.impl;

import plugin.channel.CaptureCallback;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class A_2 {
    // Per option, its values by priority; z orders the highest priority first.
    private final Map<c_2, TreeMap<z, Object>> options = new LinkedHashMap<>();

    public void insert(c_2 option, z priority, Object value) {
        this.options.computeIfAbsent(option, key -> new TreeMap<>()).put(priority, value);
    }

    public boolean l(c_2 option) {
        return this.options.containsKey(option);
    }

    public Object d(c_2 option) {
        return values(option).firstEntry().getValue();
    }

    public Object Y(c_2 option, Object defaultValue) {
        return l(option) ? d(option) : defaultValue;
    }

    public z X(c_2 option) {
        return values(option).firstKey();
    }

    public Set A(c_2 option) {
        return values(option).keySet();
    }

    public Object x(c_2 option, z priority) {
        return values(option).get(priority);
    }

    public Set j() {
        return this.options.keySet();
    }

    public void s(CaptureCallback matcher) {
        for (c_2 option : this.options.keySet()) {
            matcher.offer(option);
        }
    }

    private TreeMap<z, Object> values(c_2 option) {
        TreeMap<z, Object> values = this.options.get(option);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return values;
    }
}
