/*
 * Inflates every generated view binding class found beside ItemPlacardBinding. Each must have a
 * root, and all its public View fields must be bound. Classes are found by listing the folder that
 * holds the compiled bindings, so they must be on disk rather than packed in a jar. At least 16
 * must be found.
 */
package bd.org.qm.android.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndBindsEveryView() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The resource of one known binding class locates the folder that holds all of them.
        File dir = new File(BindingsTest.class.getClassLoader()
                .getResource("bd/org/qm/android/databinding/ItemPlacardBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName("bd.org.qm.android.databinding." + name.replace(".class", ""));
            FrameLayout parent = new FrameLayout(activity);
            ViewBinding binding;
            try {
                // The three-argument inflate is called with attachToParent false, so the parent
                // only supplies layout parameters.
                binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, parent, false);
            } catch (NoSuchMethodException mergeLayout) {
                // Bindings without that method, such as those of layouts rooted in a merge tag,
                // have only the two-argument form, which inflates into the parent.
                binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                        .invoke(null, inflater, parent);
            }
            assertNotNull(type.getSimpleName(), binding.getRoot());
            for (Field field : type.getFields()) {
                // Static fields are skipped; only instance View fields belong to the inflated
                // layout.
                if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
            count++;
        }
        // The lower bound keeps the test from passing on an empty or wrong folder.
        assertTrue("bindings found: " + count, count >= 16);
    }
}
