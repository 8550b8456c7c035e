package app.pnd.superboost1;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
