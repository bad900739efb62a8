/*
 * Defines the package's C2D_MESSAGE permission name. Because this class shares the name, code in
 * this package must fully qualify android.Manifest.
 */
package com.sollario.fakeidcardmaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sollario.fakeidcardmaker.permission.C2D_MESSAGE";
    }
}
