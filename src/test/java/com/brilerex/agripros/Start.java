package com.brilerex.agripros;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches MainActivity as Android would, with the optional launch
 * action (-Dstart.action) and data URI (-Dstart.data), lets it settle with the stand-ins up, then
 * writes target/screenshots/start.png and prints the fragment shown and the open dialog's title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String action = System.getProperty("start.action", "");
        String data = System.getProperty("start.data", "");
        MainActivity activity = AppHost.start(action.isEmpty() ? null : action, data.isEmpty() ? null : Uri.parse(data));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("basedir", "."), "target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen:   " + out.getPath());
        System.out.println("fragment: " + AppHost.shownFragment(activity).getClass().getSimpleName());
        System.out.println("dialog:   " + AppHost.dialogTitle());
    }
}
