/*
 * Shared helpers for the tests. RunningWallpaper brings up a wallpaper engine and captures its
 * renderer, with a recording GL. Static helpers read fields by reflection, open preference files
 * and activities, click a button by its label, and identify a texture by the colour of its
 * top-left pixel.
 */
package raltato.planet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** A wallpaper engine created as the host creates it, and the renderer it gave its surface view. */
class RunningWallpaper {
    final WallpaperService.Engine engine;
    final GLRenderer renderer;
    final RecordingGL gpu = new RecordingGL();

    RunningWallpaper() {
        engine = Robolectric.buildService(Wallpaper.class).create().get().onCreateEngine();
        // onCreateEngine, then onCreate with the engine's own surface holder, is the order the
        // host uses.
        engine.onCreate(engine.getSurfaceHolder());
        // The renderer is a private field of the engine, so it is read by reflection.
        renderer = (GLRenderer) field(engine, "mRenderer");
        // The first surface creation uploads every texture into gpu. Later per-frame checks
        // therefore go through frame(), which clears that record.
        renderer.onSurfaceCreated(gpu.gl, null);
    }

    void frame() {
        // Clearing the counters first makes each frame's assertions see only that frame's calls.
        gpu.draws = 0;
        gpu.bound.clear();
        gpu.uploaded.clear();
        renderer.onDrawFrame(gpu.gl);
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Clicks the button that shows the given word, as a person would. */
    static void click(Activity screen, int word) {
        ArrayList<View> found = new ArrayList<>();
        String text = screen.getString(word);
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings without regard to case, so only exact matches are
        // kept. get(0) throws when no view shows the word.
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        found.get(0).performClick();
    }

    static int colour(int texture) {
        // Textures are told apart only by this corner colour, so two textures with the same
        // top-left pixel would look equal in assertions.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), texture).getPixel(0, 0);
    }
}
