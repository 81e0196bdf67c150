/*
 * Holds the app's cloud-to-device message permission name.
 */
package com.sb.ultrafitnessnew;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sb.ultrafitnessnew.permission.C2D_MESSAGE";
    }
}
