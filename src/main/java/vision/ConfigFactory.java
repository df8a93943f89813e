/*
 * Supplies a SessionConfig through its single factory method.
 */
package vision;

import options.SessionConfig;

public interface ConfigFactory {
    SessionConfig createSessionConfig();
}
