/*
 * Checks CommonTools' reflection helpers: checkIntegrity over @NeedField fields, catRequestParams
 * and params2BodyMap over @RequestParamsField getters, copyParentObject over getter/setter pairs,
 * and readAssets. Small nested classes give each case known field values.
 */
package com.gs.android.dc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.gs.android.base.config.SDKLoader;
import com.gs.android.dc.domain.interfaces.NeedField;
import com.gs.android.dc.domain.interfaces.RequestParamsField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {
    private final CommonTools tools = CommonTools.getInstance();

    /**
     * With the default isNeed only null is rejected. With isNeed = 2 an empty string is rejected
     * too. With isNeed = 3 a null note still passes.
     */
    public static class Form {
        @NeedField Object id = 1;
        @NeedField(isNeed = 2) String name = "ann";
        @NeedField(isNeed = 3) String note;
    }

    /**
     * Only a, b and d are marked and enabled: c has isParams = false and e has no annotation.
     */
    public static class Params {
        @RequestParamsField String a = "1";
        @RequestParamsField String b = "x y";
        @RequestParamsField(isParams = false) String c = "off";
        @RequestParamsField String d;
        String e = "plain";

        public String getA() { return a; }
        public String getB() { return b; }
        public String getC() { return c; }
        public String getD() { return d; }
        public String getE() { return e; }
    }

    public static class Named {
        @RequestParamsField String id = "7";

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }

    public static class Parent {
        String name;
        int level;
        long stamp = 9;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public long getStamp() { return stamp; }
    }

    public static class Child extends Parent {
    }

    @Test
    public void checkIntegrityNamesFirstMissingField() {
        Form form = new Form();
        assertEquals("", tools.checkIntegrity(form));
        form.name = "";
        assertEquals("name field cannot be empty", tools.checkIntegrity(form));
        form.name = null;
        assertEquals("name field cannot be null", tools.checkIntegrity(form));
        form.id = null;
        // With both id and name null, id is reported, the field declared first.
        assertEquals("id field cannot be null", tools.checkIntegrity(form));
        assertThrows(NullPointerException.class, () -> tools.checkIntegrity(null));
    }

    @Test
    public void requestParamsTakeMarkedGetters() {
        // The query string leaves out the null d and form-encodes the space as "+". The body map
        // keeps d as the text "null" and leaves the space as it is.
        assertEquals("a=1&b=x+y", tools.catRequestParams(new Params()));
        Map<String, String> body = new HashMap<>();
        body.put("a", "1");
        body.put("b", "x y");
        body.put("d", "null");
        assertEquals(body, tools.params2BodyMap(new Params()));
        // An object with no marked fields yields an empty string rather than failing.
        assertEquals("", tools.catRequestParams(new Object()));
        assertThrows(NullPointerException.class, () -> tools.catRequestParams(null));
        assertThrows(NullPointerException.class, () -> tools.params2BodyMap(null));
        Locale before = Locale.getDefault();
        // Under the Turkish locale, upper-casing "i" gives a dotted capital İ, so deriving "getId"
        // from "id" with the default locale would miss the getter. These checks pin that lookups
        // still resolve. The finally block restores the locale so other tests are not affected.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("id=7", tools.catRequestParams(new Named()));
            assertEquals("7", tools.params2BodyMap(new Named()).get("id"));
            Named copy = new Named();
            copy.id = null;
            tools.copyParentObject(copy, new Named());
            assertEquals("7", copy.id);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void copyParentObjectCopiesPairedProperties() {
        Parent parent = new Parent();
        parent.setName("ann");
        parent.setLevel(3);
        Child child = new Child();
        // Only properties with both a getter and a setter are paired; stamp has no setter.
        tools.copyParentObject(child, parent);
        assertEquals("ann", child.getName());
        assertEquals(3, child.getLevel());
        assertThrows(NullPointerException.class, () -> tools.copyParentObject(child, null));
    }

    @Test
    public void readAssetsReadsSettingsFirstLine() {
        Context app = RuntimeEnvironment.getApplication();
        String settings = tools.readAssets(app, SDKLoader.SETTINGS_FILE);
        // The first 14 characters of the settings asset are the opening of its loginHost entry.
        assertEquals("{\"loginHost\":\"", settings.substring(0, 14));
        // A missing asset yields an empty string rather than an exception.
        assertEquals("", tools.readAssets(app, "missing.json"));
    }
}
