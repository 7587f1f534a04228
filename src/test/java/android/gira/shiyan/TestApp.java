/*
 * Points the native library directory at the JVM temp dir before App's start-up runs.
 */
package android.gira.shiyan;

/**
 * The host side of App under Robolectric: a device sets nativeLibraryDir, which Fresco's SoLoader
 * reads, and Robolectric leaves it null.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // This must come before super.onCreate().
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
