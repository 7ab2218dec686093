/*
 * Checks under Robolectric that the generated R constants, manifest values, strings, colours,
 * sizes, dialog theme, drawables, raw text files and layouts resolve to the packaged resources.
 * Each test reads through the Application and its Resources held in the fields below, which JUnit
 * builds afresh for every test instance. Reflection over R's nested classes lets the loops cover
 * every constant without listing them. The tests share no state and need no order.
 */
package com.norlanix.cgamex.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyConstantOfRNamesAPackagedResourceOfItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // R constants are static, so getInt takes null as its receiver.
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertEquals(where, "com.norlanix.cgamex.guopan", res.getResourcePackageName(id));
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                // R field names use underscores where entry names have dots, so dots are mapped
                // first; an entry "a.b" matches field a_b.
                assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void applicationHasThePackageLabelAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.norlanix.cgamex.guopan", app.getPackageName());
        assertEquals("Cgx SDK", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void textsReadThroughR() {
        assertEquals("Login", app.getString(R.string.cgx_login));
    }

    @Test
    public void coloursSizesAndDialogThemeReadThroughR() {
        assertEquals(0xFFFFFFFF, app.getColor(R.color.cgx_common_white));
        assertEquals(0x00000000, app.getColor(R.color.cgx_common_transparent));
        // Only the strict descending order from larger to little is checked, not the actual sizes.
        assertTrue(res.getDimension(R.dimen.cgx_common_larger) > res.getDimension(R.dimen.cgx_common_large));
        assertTrue(res.getDimension(R.dimen.cgx_common_large) > res.getDimension(R.dimen.cgx_common_medium));
        assertTrue(res.getDimension(R.dimen.cgx_common_medium) > res.getDimension(R.dimen.cgx_common_small));
        assertTrue(res.getDimension(R.dimen.cgx_common_small) > res.getDimension(R.dimen.cgx_common_little));
        Resources.Theme theme = res.newTheme();
        // Passing true lets the dialog style's values override anything already set in the fresh
        // theme.
        theme.applyStyle(R.style.CgxSdkDialog, true);
        for (int attr : new int[] {android.R.attr.windowIsFloating, android.R.attr.windowNoTitle}) {
            TypedArray values = theme.obtainStyledAttributes(new int[] {attr});
            // The false default makes an attribute the style leaves unset fail the check.
            assertTrue(values.getBoolean(0, false));
            // Returns the TypedArray to the pool it was taken from.
            values.recycle();
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
        }
    }

    @Test
    public void rawSettingsReadTheirLine() throws Exception {
        assertEquals("1.0.0", firstLine(R.raw.cgx_sdk_version));
        assertEquals("default", firstLine(R.raw.cy_channel));
        assertEquals("false", firstLine(R.raw.cy_sc_flag));
    }

    /**
     * Returns the first line only, decoded with the platform default charset. An empty file gives
     * null, which fails the equals checks. Try-with-resources closes the stream.
     */
    private String firstLine(int raw) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(res.openRawResource(raw)))) {
            return reader.readLine();
        }
    }

    @Test
    public void everyLayoutInflatesAndEveryIdFindsItsView() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        List<View> roots = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // Each layout is inflated without a parent so it stands alone. A layout that fails to
            // inflate throws and fails the test.
            roots.add(inflater.inflate(layout.getInt(null), null));
        }
        for (Field id : R.id.class.getFields()) {
            int value = id.getInt(null);
            // An id passes if any inflated layout contains a view with it, so an id that no layout
            // places fails.
            assertTrue(id.getName(), roots.stream().anyMatch(root -> root.findViewById(value) != null));
        }
    }
}
