package base;

import androidx.camera.core.impl.N_2;
import androidx.camera.core.impl.c_2;
import androidx.camera.core.impl.z;

import java.util.Set;

public class ConfigHelper {
    public static z getOptionPriority(N_2 config, c_2 option) {
        return config.N().X(option);
    }

    public static Object retrieveOptionOrDefault(N_2 config, c_2 option, Object defaultValue) {
        return config.N().Y(option, defaultValue);
    }

    public static Object retrieveOption(N_2 config, c_2 option) {
        return config.N().d(option);
    }

    public static Set getPriorities(N_2 config, c_2 option) {
        return config.N().A(option);
    }

    public static Object retrieveOptionWithPriority(N_2 config, c_2 option, z priority) {
        return config.N().x(option, priority);
    }

    public static Set listOptions(N_2 config) {
        return config.N().j();
    }
}
