/*
 * Decodes a drawable resource and uploads it as level 0 of a given GL texture name, with linear
 * filtering, repeating wrap and modulate mode. It must run on the thread that holds the GL
 * context, which is where GLRenderer calls it.
 */
package raltato.planet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class LoadTexture {
    /**
     * resourceId is a drawable resource id and textureName is the GL name filled, so reusing a
     * name replaces its image.
     */
    static void loadTexture(GL10 gl, Context context, int resourceId, int textureName) {
        int[] textures = new int[1];

        gl.glGenTextures(1, textures, 0);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName);
        // A GL_LINEAR minifying filter needs no mipmaps, so the single level 0 upload makes the
        // texture usable.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        gl.glEnable(GL10.GL_TEXTURE_WRAP_S);
        gl.glEnable(GL10.GL_TEXTURE_WRAP_T);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without density scaling, the bitmap keeps the pixel size stored in the resource.
        options.inScaled = false;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels into GL, so the bitmap can be freed.
        bitmap.recycle();
    }
}
