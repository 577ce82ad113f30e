package com.ixtafen.colorfit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixtafen.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start, not a test: runs the app as Android would and writes a PNG of each screen under
 * target/. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Host.launch();
        screenshot(splash, "splash");
        MainActivity main = Host.follow(splash);
        screenshot(main, "main");
    }

    private static void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        AppUtils.saveBitmap(bitmap, file);
        System.out.println("screen " + file.getAbsolutePath());
    }
}
