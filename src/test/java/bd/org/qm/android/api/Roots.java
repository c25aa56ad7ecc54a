package bd.org.qm.android.api;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper. The APIs keep their Retrofit, and QuantumApi its cache folder, in statics that
 * outlive one test's application (on a device they die with the process): this starts them anew.
 */
public final class Roots {

    private Roots() {
    }

    /** Points every API at the root, or at each API's own root when it is null. */
    public static void point(String root) throws Exception {
        if (root == null) {
            System.clearProperty(AbstractApi.ROOT_URL_SETTING);
        } else {
            System.setProperty(AbstractApi.ROOT_URL_SETTING, root);
        }
        ProfileApi.instance = null;
        QuantumApi.instance = null;
        EventApi.instance = null;
        Field cacheDir = QuantumApi.class.getDeclaredField("cacheDir");
        cacheDir.setAccessible(true);
        cacheDir.set(null, null);
        QuantumApi.initCaches(RuntimeEnvironment.getApplication());
    }
}
