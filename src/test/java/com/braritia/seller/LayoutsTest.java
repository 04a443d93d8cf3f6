/*
 * Checks that the largest screens' layouts define every view id their source binds. missingIds
 * reads a screen's Java source as plain text and inflates each layout it names with R.layout into
 * one FrameLayout. It then looks up each R.id the source names in that tree and collects the names
 * not found. The test expects that list to be empty for four screens.
 */
package com.braritia.seller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;

/** The largest screens' layouts inflate and hold every view id that their code binds. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static List<String> missingIds(String javaFile) throws Exception {
        // The path is relative, so it resolves against the working directory, which must be the
        // module's directory for the source to be found.
        String code = new String(Files.readAllBytes(Paths.get("src/main/java/com/braritia/seller/" + javaFile)), StandardCharsets.UTF_8);
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        Matcher layouts = Pattern.compile("R\\.layout\\.(\\w+)").matcher(code);
        while (layouts.find()) {
            // Each layout name matched in the source is read as a static field of R.layout by
            // reflection; a name with no such field throws NoSuchFieldException and fails the
            // test.
            int layout = R.layout.class.getField(layouts.group(1)).getInt(null);
            LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, root, true);
        }
        List<String> missing = new ArrayList<>();
        Matcher ids = Pattern.compile("R\\.id\\.(\\w+)").matcher(code);
        while (ids.find()) {
            View view = root.findViewById(R.id.class.getField(ids.group(1)).getInt(null));
            // An id named several times in the source is reported once. An id found in any of the
            // inflated layouts counts as present, even if it belongs to a layout other than the
            // one the code pairs it with.
            if (view == null && !missing.contains(ids.group(1))) {
                missing.add(ids.group(1));
            }
        }
        return missing;
    }

    @Test
    public void largestLayoutsHoldTheViewsTheCodeBinds() throws Exception {
        // Comparing the list's text with "[]" makes a failing assertion print the missing id
        // names.
        assertEquals("[]", missingIds("activity/product/SaveOrderActivity.java").toString());
        assertEquals("[]", missingIds("activity/person/ProfileActivity.java").toString());
        assertEquals("[]", missingIds("activity/person/EditProfileActivity.java").toString());
        assertEquals("[]", missingIds("activity/order/OrderDetailActivity.java").toString());
    }
}
