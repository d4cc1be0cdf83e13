/*
 * Holds the app's custom permission name as a constant.
 */
package com.teldetor.luoyh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.teldetor.luoyh.permission.JPUSH_MESSAGE";
    }
}
