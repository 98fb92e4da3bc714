/*
 * Defines, as a constant, the name of this package's C2D_MESSAGE permission.
 */
package com.pririvan.procricket_androidindia;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.pririvan.procricket_androidindia.permission.C2D_MESSAGE";
    }
}
