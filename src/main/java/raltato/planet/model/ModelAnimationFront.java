/*
 * Draws a mesh with a scrolling texture and culls front faces, so only faces wound clockwise
 * toward the viewer are visible. While Wallpaper.AnimationNoOff is true, each draw shifts a
 * working copy of the texture coordinates and builds a new buffer from it. The copy resets to the
 * parsed coordinates once its first value has moved one unit.
 */
package raltato.planet.model;

import android.content.Context;

import raltato.planet.Wallpaper;

import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class ModelAnimationFront extends Model {
	
	protected FloatBuffer mTexBufferA;
	float[] tCoordsA;
	float speedAnimation;
	protected int index;
	float textpos;
	int slogaemoeA;

	public ModelAnimationFront(Context context, int resource, float speedAnimation, int slogaemoe) {
		super(context, resource);
		this.speedAnimation = speedAnimation;
		slogaemoeA = slogaemoe;
		tCoordsA = Arrays.copyOf(tCoords,tCoords.length);
		mTexBufferA = mTexBuffer;
		// Scroll limit is the first texture coordinate plus one, so 0.25 gives 1.25.
		textpos = tCoords[0] + 1;
		
	}
	public void draw(GL10 gl)
	{
		
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_FRONT);
		
		// With animation off, the buffer from the last animated frame is reused, so the texture
		// stays at its current offset; before any animated frame it is the unshifted buffer.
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
		// Adds speedAnimation*AnimationNamber to every slogaemoe-th value, and slogaemoe must be
		// positive. Index 0 moves first, so the step after it crosses textpos restores the copy
		// and that frame draws unshifted.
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
