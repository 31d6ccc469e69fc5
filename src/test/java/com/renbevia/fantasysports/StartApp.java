package com.renbevia.fantasysports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on this machine (README: mvn -q test -Dtest=StartApp). Robolectric is the host:
 * this starts the stand-in server and the launcher activity, follows each activity that is
 * started, lets the main looper run until the screen settles, then prints the screen's texts and
 * saves it as target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity activity = AppLauncher.start();
        Activity shown = activity;
        while (activity != null) {
            shown = activity;
            settle(activity);
            Intent next = AppLauncher.nextStarted();
            activity = next == null ? null : AppLauncher.launch(next);
            if (next != null && activity == null) {
                System.out.println("Started " + next.getComponent().getClassName() + ", which is not in the build");
            }
        }
        System.out.println("Screen " + shown.getClass().getSimpleName() + ":");
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Saved " + save(shown));
    }

    /**
     * Idles until the screen's texts have stayed the same for two seconds, or 30 seconds have passed,
     * or another activity has been started.
     */
    private static void settle(final Activity activity) {
        final long[] stableSince = {System.currentTimeMillis()};
        final String[] last = {""};
        LooperIdler.idleUntil(() -> {
            String now = texts(activity.getWindow().getDecorView()).toString();
            if (!now.equals(last[0])) {
                last[0] = now;
                stableSince[0] = System.currentTimeMillis();
            }
            return activity.isFinishing() || System.currentTimeMillis() - stableSince[0] > 2000;
        }, 30000);
    }

    /**
     * The texts of the shown views, in layout order; an empty text field shows its hint in brackets.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
            texts.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static File save(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
