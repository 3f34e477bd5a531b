// Stand-in for the GPU, which Robolectric does not have: a GL10 that draws nothing and records
// what the renderer asks of it, and a shadow of GLUtils that takes the uploaded images.
package raltato.planet;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL implements InvocationHandler {
    static RecordingGL current;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(
            GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
    /** Texture names in the order they were bound. */
    public final List<Integer> bound = new ArrayList<>();
    /** Texture name -> colour of the top left pixel of the last image uploaded to it. */
    public final Map<Integer, Integer> uploaded = new LinkedHashMap<>();
    /** The arguments of the last call of each GL method. */
    public final Map<String, Object[]> last = new HashMap<>();
    public int draws;
    private int boundNow;

    public RecordingGL() {
        current = this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        last.put(name, args);
        if (name.equals("glBindTexture")) {
            boundNow = (Integer) args[1];
            bound.add(boundNow);
        } else if (name.equals("glDrawElements")) {
            draws++;
        }
        Class<?> type = method.getReturnType();
        // Every int result is 0 (for glGetError, GL_NO_ERROR), and output arrays such as
        // glGenTextures' stay untouched, unlike a real driver.
        return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
    }

    /** Uploads go to the texture bound last on the newest RecordingGL. */
    @Implements(GLUtils.class)
    public static class Uploads {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Unlike GLUtils, no pixels reach a GPU; only the first pixel is kept.
            current.uploaded.put(current.boundNow, bitmap.getPixel(0, 0));
        }
    }
}
