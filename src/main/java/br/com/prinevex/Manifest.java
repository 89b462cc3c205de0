/*
 * Holds the custom permission name as a nested string constant.
 */
package br.com.prinevex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.prinevex.permission.C2D_MESSAGE";
    }
}
