/*
 * main puts the link (or an empty string) in a system property, starts the stub server on 8089,
 * and runs the launch test through JUnitCore. It prints each failure's trace and exits with 0 or
 * 1. The test opens SplashScreenActivity either as a launcher start or as a VIEW of the link. It
 * lets Host settle through every screen the app opens, prints the activity left on top and its
 * shown non-empty texts, and draws the decor view into screenshot.png.
 */
package com.galretix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.presentation.activities.SplashScreenActivity;
import com.galretix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would (README): the stand-in backend, then SplashScreenActivity with the
 * launcher intent or with the link given as first argument; prints the resumed activity and its visible
 * texts and writes screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) throws Exception {
        // The link travels as a system property because the test runs inside the Robolectric
        // runner and cannot read main's locals.
        System.setProperty("galretix.link", args.length > 0 ? args[0] : "");
        StubServer server = StubServer.start(8089);
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String link = System.getProperty("galretix.link", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        if (link.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        Host host = new Host();
        host.start(intent);
        // settle follows each activity the splash screen starts or finishes and returns whichever
        // one ends up on top.
        Activity activity = host.settle();
        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // NATIVE graphics mode lets the decor view draw real pixels; the bitmap is sized to the
        // decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: screenshot.png");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, so texts inside hidden
        // containers are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
