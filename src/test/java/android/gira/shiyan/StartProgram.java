/*
 * Runs the app once for a person to look at, not to assert on. A fresh TravelServer is given the
 * JSON file named by server.data, and its URLs go into the same properties that ServerRule sets.
 * The launcher activity is then set up, and real time and looper time are advanced together.
 * Finally the decor view's visible tree is printed and drawn to a PNG.
 */
package android.gira.shiyan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.gira.shiyan.util.CacheManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import server.TravelServer;

/**
 * The README's start command: the server stand-in with its data file, then the manifest's
 * launcher activity under Robolectric, the host. -Dfirst=true starts as a first launch (the
 * guide), else as a later one (the splash). It prints the visible views of the screen it reaches
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        TravelServer server = new TravelServer();
        // The data path is relative to the working directory; with no -Dserver.data it is
        // stubs/server/data.json.
        server.load(new String(Files.readAllBytes(Paths.get(System.getProperty("server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8));
        int port = server.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/api/v1/");
        System.setProperty("wechat.api.url", "http://127.0.0.1:" + port + "/sns/");
        if (!Boolean.getBoolean("first")) {
            CacheManager.instance.setFirst();
        }
        // The class comes from the manifest's launcher intent, so no activity is named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Each step sleeps 100 ms of real time so the server's answers can arrive, then moves the
        // paused looper's clock 100 ms so delayed posts fall due. The default -Dseconds=8 gives 80
        // steps, which is 8 s of each.
        for (int i = 0; i < Integer.getInteger("seconds", 8) * 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist; try-with-resources closes the
        // stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        server.stop();
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped along with its whole subtree, and
     * each level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generatedId) {
            // An id made at run time has no name.
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither an id name nor text print nothing, but their children are still
        // walked. A TextView with id tv_name showing 武当山 two levels below the root prints as four
        // spaces, then TextView #tv_name "武当山".
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
