/*
 * Tests Model's parsing of OBJ-style text and its drawing calls. Each face corner's
 * vertex/texture/normal index triple becomes a vertex of its own, with floats laid out in the
 * buffers passed to GL. The animated subclasses shift the first coordinate of each texture pair
 * per draw, and choose which face side is culled.
 */
package raltato.planet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import raltato.planet.model.Model;
import raltato.planet.model.ModelAnimation;
import raltato.planet.model.ModelAnimationFront;
import raltato.planet.model.ModelTransparent;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingGL gpu = new RecordingGL();

    /**
     * Draws the model once and returns the floats of the buffer argument at position `buffer` of
     * the last call to `pointer`. That buffer is argument 3 for glVertexPointer and
     * glTexCoordPointer, and argument 2 for glNormalPointer.
     */
    private float[] drawn(Model model, String pointer, int buffer) {
        model.draw(gpu.gl);
        FloatBuffer floats = (FloatBuffer) gpu.last.get(pointer)[buffer];
        float[] values = new float[floats.remaining()];
        floats.get(values);
        return values;
    }

    @Test
    public void modelMakesEachFaceCornerAVertexWithItsOwnNormalAndTexturePair() {
        Model asteroid = new Model(context, R.raw.model_aseroid);
        float[] vertices = drawn(asteroid, "glVertexPointer", 3);
        float[] normals = drawn(asteroid, "glNormalPointer", 2);
        float[] textures = drawn(asteroid, "glTexCoordPointer", 3);
        // Argument 1 of glDrawElements is the index count. 60 corners are 20 triangles, giving 60
        // × 3 = 180 position floats and 60 × 2 = 120 texture floats.
        assertEquals(60, gpu.last.get("glDrawElements")[1]);
        assertEquals(180, vertices.length);
        assertEquals(120, textures.length);
        // the first face is "f 1/1/1 12/12/12 6/6/6"
        assertArrayEquals(new float[] {13.579f, 0.681f, 0, 13.319f, 0, 0.421f}, Arrays.copyOf(vertices, 6), 0);
        assertArrayEquals(new float[] {-0.526f, 0.851f, 0}, Arrays.copyOf(normals, 3), 0);
        assertArrayEquals(new float[] {0.91f, 0.50f}, Arrays.copyOfRange(textures, 2, 4), 0);
        assertEquals(GL10.GL_BACK, gpu.last.get("glCullFace")[0]);

        // texture pairs written shorter or longer than "vt 1.00 0.18 0.00"
        Model triangle = new Model(raw("v  0 0 0\nv  1 0 0\nv  0 1 0\nvt 0 1\nvt 0.123456 0.654321 0.000000\n"
                + "vt 1 0\nvn 0 0 1\nf 1/1/1 2/2/1 3/3/1\n"), 0);
        // Only two numbers are kept from each texture line: the third value, 0.000000, is dropped.
        assertArrayEquals(new float[] {0, 1, 0.123456f, 0.654321f, 1, 0}, drawn(triangle, "glTexCoordPointer", 3), 0);
    }

    /** A context whose every raw resource reads the given text. */
    private Context raw(String text) {
        // Every openRawResource call ignores its id and returns a fresh stream of the same text.
        // That is why the triangle model can pass id 0.
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                Resources real = super.getResources();
                return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(text.getBytes());
                    }
                };
            }
        };
    }

    @Test
    public void animatedModelsScrollTheFirstTextureCoordinateOfEachPairAndResetPastOne() {
        Wallpaper.RotationNoOff = Wallpaper.AnimationNoOff = true;
        // With these settings, one draw moves every first coordinate by 0.6.
        Wallpaper.AnimationNamber = 2;
        float[] start = drawn(new Model(context, R.raw.model_aseroid), "glTexCoordPointer", 3);
        Model[] animated = {new ModelAnimation(context, R.raw.model_aseroid, 0.3f, 2),
                new ModelAnimationFront(context, R.raw.model_aseroid, 0.3f, 2),
                new ModelTransparent(context, R.raw.model_aseroid, 0.3f, 2)};
        // ModelAnimation culls back faces like plain Model; the other two cull front faces.
        int[] culled = {GL10.GL_BACK, GL10.GL_FRONT, GL10.GL_FRONT};
        for (int m = 0; m < animated.length; m++) {
            float[] moved = drawn(animated[m], "glTexCoordPointer", 3);
            for (int i = 0; i < start.length; i++) {
                // Even positions hold the first coordinate of each pair and move by 0.6; odd
                // positions must stay unchanged.
                assertEquals(start[i] + (i % 2 == 0 ? 0.6f : 0), moved[i], 1e-5);
            }
            assertEquals(culled[m], gpu.last.get("glCullFace")[0]);
            // The second draw must give back the start values exactly, with a delta of 0.
            assertArrayEquals(start, drawn(animated[m], "glTexCoordPointer", 3), 0);
        }

        // a first draw with the animation off shows the coordinates unshifted
        Wallpaper.AnimationNoOff = false;
        assertArrayEquals(start, drawn(new ModelAnimationFront(context, R.raw.model_aseroid, 0.3f, 2), "glTexCoordPointer", 3), 0);
        assertArrayEquals(start, drawn(new ModelTransparent(context, R.raw.model_aseroid, 0.3f, 2), "glTexCoordPointer", 3), 0);
        // The shared static is restored for tests that run later.
        Wallpaper.AnimationNoOff = true;
    }
}
