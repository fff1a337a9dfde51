package lorrarel.karim.drazar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a device's launcher does and writes what it shows to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        Device.install();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Device.app().getPackageName());
        // Picks the first activity the manifest declares for the launcher, as a home screen would.
        String name = Device.app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        View screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main.setClassName(Device.app(), name))
                .setup().get().getWindow().getDecorView();
        // The width and height are those that setup() laid out for Robolectric's display. NATIVE
        // graphics mode makes draw() paint real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // PNG is lossless, so the quality 100 is ignored. The target folder must already exist.
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
    }
}
