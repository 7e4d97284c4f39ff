package com.k11.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (`mvn test -Dtest=AppLauncher`; surefire leaves it out otherwise):
 * starts the server stand-ins and the app in Robolectric, through the real ProspectApplication and
 * HomeActivity, prints the text on the screen and writes a picture of the screen to the file named
 * by -Dscreenshot (default: home.png in the temporary directory).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // An empty intent carries no extras, so the launcher starts as from the home screen.
        Activity home = AppTestSupport.startHome(new Intent());
        System.out.println("---- screen text ----");
        System.out.print(AppTestSupport.visibleText(home));
        View screen = home.getWindow().getDecorView();
        // The decor view has its laid-out size by now. The class's NATIVE graphics mode is what
        // makes draw put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The -Dscreenshot property wins; without it the picture goes to home.png in
        // java.io.tmpdir.
        File file = new File(System.getProperty("screenshot",
                new File(System.getProperty("java.io.tmpdir"), "home.png").getPath()));
        // The stream is closed in finally, so the file is let go even when compress throws.
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("---- screen picture: " + file.getAbsolutePath());
    }
}
