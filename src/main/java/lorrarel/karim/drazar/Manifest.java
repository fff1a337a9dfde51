/*
 * Holds this app's C2D_MESSAGE permission name as a constant.
 */
package lorrarel.karim.drazar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="lorrarel.karim.drazar.permission.C2D_MESSAGE";
    }
}
