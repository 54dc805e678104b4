package com.galretix;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;

import java.util.HashSet;
import java.util.Set;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The app's resources with the bool resources given to off() read as false: runs the app as it is
 * configured otherwise (@Config(shadows = BoolsOff.class)).
 */
@Implements(Resources.class)
public class BoolsOff extends ShadowResources {
    private static final Set<Integer> OFF = new HashSet<>();

    @RealObject
    private Resources mReal;

    public static void off(Integer... ids) {
        OFF.clear();
        OFF.addAll(Set.of(ids));
    }

    @Implementation
    protected boolean getBoolean(int id) {
        return !OFF.contains(id) && reflector(Direct.class, mReal).getBoolean(id);
    }

    @ForType(value = Resources.class, direct = true)
    interface Direct {
        boolean getBoolean(int id);
    }
}
