/*
 * Loads a triangle mesh from an OBJ-style text resource and draws it with OpenGL ES 1.x. The
 * constructor reads vertex, normal, texture and face lines into string lists. It then walks each
 * face corner and copies the referenced values into flat float arrays, one set per corner, so no
 * vertex is shared between triangles. Those arrays become direct buffers, which draw hands to GL
 * together with a sequential index buffer. Subclasses reuse the parsed tCoords and makeFloatBuffer
 * to build shifted texture buffers.
 */
package raltato.planet.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Model {
	
	/**
	 * Flat per-corner arrays filled in face order; subclasses read tCoords once super() has
	 * returned.
	 */
	protected float[] vCoords, nCoords, tCoords; // массивы: вершин, нормали и текстурных координат
	/**
	 * Holds 0, 1, 2, ... in order, because each corner already has its own copy of the data.
	 */
	protected short[] iCoords;
	protected final FloatBuffer mVertexBuffer, mNormalBuffer, mTexBuffer; // буффера
	protected final ShortBuffer mIndexBuffer;
	protected final int NUM_FACE_VERTICES = 3; // количество вершин на грани (для триугольников - 3)
	protected final int NUM_VERTEX_COORDS = 3; // 3 координаты на вершину
	protected final int NUM_NORMAL_COORDS = 3; // 3 координаты на вершину
	protected final int NUM_TEX_COORDS = 2; // 2 текстурные координаты
	
	public Model(Context context, int resource)
	{
		// сделать списки-контейнеры (аутпут считываемых данных)
		ArrayList<String> lineVertices = new ArrayList<String>();
		ArrayList<String> lineNormals = new ArrayList<String>();
		ArrayList<String> lineTexCoords = new ArrayList<String>();
		ArrayList<String> lineFaces = new ArrayList<String>();
		
		// Загрузка файла из папки res\raw\
		final InputStream modelStream = context.getResources().openRawResource(resource);
		String line = null;
		BufferedReader modelReader = new BufferedReader( 
                new InputStreamReader(modelStream));
		try (modelReader) {
			while ((line = modelReader.readLine()) != null) {
				// Only lines starting with "v" and two spaces count as vertices, so "v" followed
				// by one space is skipped. Each kept line must hold exactly three numbers
				// separated by single spaces.
				if (line.startsWith("v  " )) 
					lineVertices.add(line.substring(3));
				if (line.startsWith("vn " )) 
					lineNormals.add(line.substring(3));
				// Only the first two values of a texture line are kept; a third (w) is dropped.
				if (line.startsWith("vt " )) 
					lineTexCoords.add(line.substring(3).replaceFirst("^(\\S+ \\S+).*", "$1"));
				// Each face line must list exactly three corners as v/vt/vn index triples, because
				// the arrays below are sized for three corners per face.
				if (line.startsWith("f " )) 
					lineFaces.add(line.substring(2));
			}
			
		} catch (IOException e) {
			// A read error is only printed, and the model is built from whatever lines were read
			// before it.
			e.printStackTrace();
		}
		// создаем массивы с координатами
		vCoords = new float[lineFaces.size() * NUM_FACE_VERTICES * NUM_VERTEX_COORDS];
		nCoords = new float[lineFaces.size() * NUM_FACE_VERTICES * NUM_NORMAL_COORDS];
		tCoords = new float[lineFaces.size() * NUM_FACE_VERTICES * NUM_TEX_COORDS];
		iCoords = new short[lineFaces.size() * NUM_FACE_VERTICES];
		String vLine, nLine, tLine;
		int vCount = 0, nCount = 0, tCount = 0; // vertices' component counters
		int iCount = 0;  // индекс вершины
		// разделям вершины и нормали в течении строки
		for (String face: lineFaces) {
			String[] vec = face.split(" ");

			for (String vector: vec) {
				// Post-increment stores the old value, so corners get indices 0, 1, 2, ... in read
				// order; the short type matches the GL_UNSIGNED_SHORT draw.
				iCoords[iCount] = (short)iCount++;
				String[] indices = vector.split("/");
				// OBJ indices start at 1, hence the -1: the corner "2/5/1" takes the second vertex
				// line, the fifth texture line and the first normal line.
				vLine = lineVertices.get(Integer.parseInt(indices[0]) - 1);
				tLine = lineTexCoords.get(Integer.parseInt(indices[1]) - 1);
				nLine = lineNormals.get(Integer.parseInt(indices[2]) - 1);
				// извлекаем координаты вершины и нормали
				String[] v = vLine.split(" ");
				String[] n = nLine.split(" ");
				String[] t = tLine.split(" ");
				
				// конвертируем string в float и накапливаем его во float[] arrays
				for (String vertexCoord: v) {
					vCoords[vCount++] = Float.parseFloat(vertexCoord);
				}
				// The vt trimming above leaves exactly two values per corner, which keeps tCount
				// inside tCoords.
				for (String texCoord: t) {
					tCoords[tCount++] = Float.parseFloat(texCoord);
				}
				
				for (String normalCoord: n) {
					nCoords[nCount++] = Float.parseFloat(normalCoord);
				}
				
			}
		}
		
		mVertexBuffer = makeFloatBuffer(vCoords);
		mNormalBuffer = makeFloatBuffer(nCoords);
		mTexBuffer = makeFloatBuffer(tCoords);
		mIndexBuffer = makeShortBuffer(iCoords);
	}
	
	protected FloatBuffer makeFloatBuffer(float[] arr) {
	      // A direct buffer in native byte order lets GL read the memory as it is; position is
	      // reset to 0 after put so reading starts at the first value.
	      ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*Float.BYTES);
	      bb.order(ByteOrder.nativeOrder());
	      FloatBuffer fb = bb.asFloatBuffer();
	      fb.put(arr);
	      fb.position(0);
	      return fb;
	}
	
	
	/**
	 * Same steps as makeFloatBuffer, applied to the 16-bit index data.
	 */
	private ShortBuffer makeShortBuffer(short[] arr) {
	      ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*Short.BYTES);
	      bb.order(ByteOrder.nativeOrder());
	      ShortBuffer fb = bb.asShortBuffer();
	      fb.put(arr);
	      fb.position(0);
	      return fb;
	}
	public void draw(GL10 gl)
	{
		
		// Counter-clockwise triangles face the viewer, and back faces are culled.
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		
		// This method does not enable the vertex, normal or texture client states; it only sets
		// the pointers and draws.
		gl.glVertexPointer(NUM_VERTEX_COORDS, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl.glTexCoordPointer(NUM_TEX_COORDS, GL10.GL_FLOAT, 0, mTexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0,mNormalBuffer);
		// remaining() equals the full index count because the buffer's position was left at 0.
		gl.glDrawElements(GL10.GL_TRIANGLES,  mIndexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}

}
