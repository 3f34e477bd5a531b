/*
 * Extends Model with a scrolling texture: each draw shifts a working copy of the texture
 * coordinates and rebuilds it into a new GL buffer. The copy resets once its first coordinate has
 * moved one unit. The shift runs only while Wallpaper.RotationNoOff is true; otherwise the
 * unshifted mTexBuffer is drawn and the copy keeps its offset.
 */
package raltato.planet.model;

import android.content.Context;

import raltato.planet.Wallpaper;

import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class ModelAnimation extends Model {
	
	protected FloatBuffer mTexBufferA;
	float[] tCoordsA;
	float speedAnimation;
	protected int index;
	float textpos;
	int slogaemoeA;

	public ModelAnimation(Context context, int resource, float speedAnimation, int slogaemoe) {
		super(context, resource);
		this.speedAnimation = speedAnimation;
		slogaemoeA = slogaemoe;
		tCoordsA = Arrays.copyOf(tCoords,tCoords.length);
		// Scroll limit, one unit past the first coordinate: 0.25 gives 1.25.
		textpos = tCoords[0] + 1;
		
	}
	public void draw(GL10 gl)
	{
		
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		if(Wallpaper.RotationNoOff)
		{
			mTexBufferA = smehenieFloatBuffer();
			gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBufferA);
		}
		else
		{
			gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBuffer);
		}
		
		gl.glVertexPointer(NUM_VERTEX_COORDS, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0,mNormalBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES,  mIndexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}
	public FloatBuffer smehenieFloatBuffer()
	{
		// slogaemoe is the stride and must be positive; with 2, every u value moves by
		// speedAnimation*AnimationNamber and v stays as it is.
		for (index = 0; index < tCoordsA.length; index += slogaemoeA) {
			if(tCoordsA[0] <= textpos)
			{
				// сдвиг текстурных координат
				tCoordsA[index] = tCoordsA[index] + (speedAnimation*Wallpaper.AnimationNamber);
			}
			else
			{
				tCoordsA = Arrays.copyOf(tCoords,tCoords.length);
				break;
			}
		}
		return super.makeFloatBuffer(tCoordsA);
	}

}
