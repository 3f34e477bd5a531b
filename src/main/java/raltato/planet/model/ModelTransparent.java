/*
 * Draws a mesh whose texture scrolls, with front faces culled so only faces turned away from the
 * viewer show. When Wallpaper.AnimationNoOff is true, each draw advances a working copy of the
 * texture coordinates and wraps it in a fresh direct buffer. The copy snaps back to the parsed
 * values after its first coordinate has travelled one unit.
 */
package raltato.planet.model;

import android.content.Context;

import raltato.planet.Wallpaper;

import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class ModelTransparent extends Model {
	
	protected FloatBuffer mTexBufferA;
	float[] tCoordsA;
	float speedAnimation;
	protected int index;
	float textpos;
	int slogaemoeA;

	public ModelTransparent(Context context, int resource, float speedAnimation, int slogaemoe) {
		super(context, resource);
		this.speedAnimation = speedAnimation;
		slogaemoeA = slogaemoe;
		tCoordsA = Arrays.copyOf(tCoords,tCoords.length);
		mTexBufferA = mTexBuffer;
		// Upper bound for tCoordsA[0]: with a first coordinate of 0.25, scrolling stops past 1.25.
		textpos = tCoords[0] + 1;
		
	}
	public void draw(GL10 gl)
	{
		
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_FRONT);
		
		// When animation is off, the previously built shifted buffer is drawn unchanged, or the
		// unshifted one before any animated frame.
		if(Wallpaper.AnimationNoOff)
		{
			mTexBufferA = smehenieFloatBuffer();
		}
		gl.glVertexPointer(NUM_VERTEX_COORDS, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0,mNormalBuffer);
		gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBufferA);
		gl.glDrawElements(GL10.GL_TRIANGLES,  mIndexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}
	public FloatBuffer smehenieFloatBuffer()
	{
		for (index = 0; index < tCoordsA.length; index += slogaemoeA) {
			// Index 0 is shifted first, so when it crosses the bound the next step already sees it
			// past textpos, restores the original copy and stops. For example, 1.24 + 0.02 = 1.26
			// > 1.25. slogaemoe must be positive.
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
