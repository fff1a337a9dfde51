package lorrarel.karim.drazar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
