/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.obnonia.wisebj;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.obnonia.wisebj.permission.JPUSH_MESSAGE";
    }
}
