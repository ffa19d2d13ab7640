/*
 * Runs the same private-field write, field read and private-method call on Target through each
 * ReflectUtils variant. Failure cases are checked alongside: the PUBLIC scope missing a private
 * member, an unknown scope number, an unknown class name and a call that throws. Each variant
 * reports failure as false or null rather than throwing. Some variants take an explicit class
 * loader and some overloads take a Class instead of a name.
 */
package com.tencent.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The three ReflectUtils (component, 002 tcr.utils, tcr.sdk.hide.utils) on one private member.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectUtilsTest {

    /**
     * Target has only private members, so only the DECLARED scope can reach them.
     */
    static class Target {
        /**
         * Starts as a, so each test's write of b is visible; every test makes its own Target,
         * which keeps the tests independent.
         */
        private String name = "a";

        private String join(String suffix) {
            return name + suffix;
        }
    }

    /**
     * The binary name of the nested class, with its $ separator, which is the form that name-based
     * class lookups need.
     */
    private static final String TARGET = Target.class.getName();

    @Test
    public void componentReflectUtils() {
        Target target = new Target();
        assertTrue(ReflectUtils.setFieldValue(TARGET, "name", target, "b", ReflectUtils.Scope.DECLARED));
        assertEquals("b", ReflectUtils.getFieldValue(TARGET, "name", target, ReflectUtils.Scope.DECLARED));
        // join of b and c gives bc, showing that both the earlier write and the private call took
        // effect.
        assertEquals("bc", ReflectUtils.invokeMethod(Target.class, "join", target, new Object[]{"c"},
                ReflectUtils.Scope.DECLARED));
        // a private member is not public, and an unknown scope finds nothing
        assertNull(ReflectUtils.getField(TARGET, "name", ReflectUtils.Scope.PUBLIC));
        assertNull(ReflectUtils.getMethod(Target.class, "join", new Class<?>[]{String.class}, 3));
        // An unknown class name gives false instead of a ClassNotFoundException.
        assertFalse(ReflectUtils.setFieldValue("no.such.Clz", "name", target, "b", ReflectUtils.Scope.DECLARED));
    }

    @Test
    public void tcrReflectUtils() {
        Target target = new Target();
        // The test's own loader, which can load Target, is passed to the lookups that accept a
        // loader.
        ClassLoader loader = getClass().getClassLoader();
        assertTrue(com.tencent.tcr.utils.ReflectUtils.setFieldValue(TARGET, "name", target, "b",
                com.tencent.tcr.utils.ReflectUtils.Scope.DECLARED));
        assertEquals("bc", com.tencent.tcr.utils.ReflectUtils.invokeMethod(TARGET, "join", target,
                new Object[]{"c"}, com.tencent.tcr.utils.ReflectUtils.Scope.DECLARED, loader));
        // Through the PUBLIC scope the private field is not found, so the read returns null.
        assertNull(com.tencent.tcr.utils.ReflectUtils.getFieldValue(TARGET, "name", target,
                com.tencent.tcr.utils.ReflectUtils.Scope.PUBLIC));
    }

    @Test
    public void hideReflectUtils() {
        Target target = new Target();
        ClassLoader loader = getClass().getClassLoader();
        // Here the loader is passed to every call, including the field write and read.
        assertTrue(com.tencent.tcr.sdk.hide.utils.ReflectUtils.setFieldValue(TARGET, "name", target, "b",
                com.tencent.tcr.sdk.hide.utils.ReflectUtils.Scope.DECLARED, loader));
        assertEquals("b", com.tencent.tcr.sdk.hide.utils.ReflectUtils.getFieldValue(TARGET, "name", target,
                com.tencent.tcr.sdk.hide.utils.ReflectUtils.Scope.DECLARED, loader));
        assertEquals("bc", com.tencent.tcr.sdk.hide.utils.ReflectUtils.invokeMethod(TARGET, "join", target,
                new Object[]{"c"}, com.tencent.tcr.sdk.hide.utils.ReflectUtils.Scope.DECLARED, loader));
        // the method throws inside: reported as null
        assertNull(com.tencent.tcr.sdk.hide.utils.ReflectUtils.invokeMethod(Target.class, "join",
                new Class<?>[]{String.class}, null, new Object[]{"c"},
                com.tencent.tcr.sdk.hide.utils.ReflectUtils.Scope.DECLARED));
    }
}
