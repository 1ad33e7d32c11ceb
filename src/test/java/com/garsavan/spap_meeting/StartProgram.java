package com.garsavan.spap_meeting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garsavan.spap_meeting.ui.SplashActivity;
import com.garsavan.spap_meeting.ui.WelcomeActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.Flow;

/**
 * The start command (see README): starts the backend replacement and the app from its launcher
 * under Robolectric, and saves what each of the first screens shows (visible texts and a PNG) in
 * target/start/. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private final File out = new File("target/start");

    @Test
    public void start() throws IOException {
        out.mkdirs();
        System.out.println("backend replacement at " + Flow.backend().url());
        save("1-splash", Flow.launch(SplashActivity.class));
        WelcomeActivity guide = Flow.next(WelcomeActivity.class);
        save("2-guide", guide);
        guide.findViewById(R.id.jumpTv).performClick();
        save("3-home", Flow.next(MainActivity.class));
    }

    private void save(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String texts = String.join("\n", Flow.visibleTexts(root));
        Files.write(new File(out, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + texts);
    }
}
