// Stand-in for the camera library's readable config: a view onto an options bundle.
package androidx.camera.core.impl;

import plugin.channel.CaptureCallback;

import java.util.Set;

public interface N_2 {
    A_2 N();

    boolean l(c_2 option);

    Object d(c_2 option);

    Object Y(c_2 option, Object defaultValue);

    z X(c_2 option);

    Set A(c_2 option);

    Object x(c_2 option, z priority);

    Set j();

    void s(CaptureCallback callback);
}
