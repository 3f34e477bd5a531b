/*
 * Draws an animated planet scene with OpenGL ES 1.x as a GLSurfaceView renderer. onSurfaceCreated
 * sets fixed GL state, loads the models and uploads every texture into fixed names (1 to 6 and 8).
 * onDrawFrame then draws the background, mountains, ground, a two-pass water shell, and optional
 * asteroids, rings and clouds, binding those same names by number. Camera offsets, tilt, rotation
 * mode and the on/off switches are read each frame from static fields of Wallpaper. After drawing,
 * each frame polls the Preferences classes' flags to re-upload changed textures, then advances the
 * shared static rotation angles.
 */
package raltato.planet;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import raltato.planet.model.Model;
import raltato.planet.model.ModelAnimation;
import raltato.planet.preferences.PreferencesBackground;
import raltato.planet.preferences.PreferencesI;
import raltato.planet.preferences.PreferencesII;
import raltato.planet.preferences.PreferencesIII;
import raltato.planet.preferences.PreferencesIIII;
import raltato.planet.preferences.PreferencesIIIII;
import raltato.planet.preferences.PreferencesIIIIII;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GLRenderer";

    //Models
    private Model modelGround;

    private Model modelBG;

    private Model modelWoter;

    private Model modelWoterTop;

    private Model modelMountin;

    private Model modelAsteroid;

    private Model modelGlow;

    private Model modelRings;

    private Model modelOblako;

    // Texture var lest
    int lastJb = 100;
    /**
     * Each last value starts at 100, which no case uses, and onSurfaceCreated sets them to 100
     * again, so the first setTexture call in each GL context uploads for any selector in range.
     */
    int lastBackgroundTexture = 100;
    int lastTextureI = 100;
    int lastTextureII = 100;
    int lastTextureIII = 100;
    int lastTextureIIII = 100;
    int lastTextureIIIII = 100;
    int lastTextureIIIIII = 100;
    int lastGm = 100;
    int lastDb = 100;

    float fpss = 0;
    float fpsssleep = 1;

    private final Context context;

    /**
     * angleRotation and angleRotationTop are counters kept in [0, 360) by setRotation. The END
     * values are those counters times Wallpaper.RotationNamber, and only the END values drive the
     * drawing. Being static, they are shared by every renderer instance.
     */
    public static float angleRotation = 1f;
    public static float angleRotationEND = 1f;
    public static float angleRotationTop = 1f;
    public static float angleRotationTopEND = 1f;

    public boolean uvelichenie = true;

    public float skala = 1;

    public float zamedlenie = 0.00003f;

    float xlight;
    float ylight;
    float zlight;
    /**
     * The offsets, offset angle and tilt angles are copied from Wallpaper at the start of each
     * frame and then used for the whole frame.
     */
    float xofse;
    float yofse;
    float zofse;
    float ofse;
    float xgrad;
    float ygrad;

    public float rotata = 1;

    /**
     * The context is kept for loading models and decoding bitmaps in onSurfaceCreated, and for
     * later texture re-uploads in onDrawFrame.
     */
    GLRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        light(gl);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Allow for loading vertex array buffers and texture buffers
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // These client states are enabled once and stay on for the life of the context.
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glClearDepthf(1.0f); // Depth Buffer Setup
        // With the depth cleared to 1.0 and GL_LESS, a fragment is kept only if it is nearer than
        // what is already stored.
        gl.glEnable(GL10.GL_DEPTH_TEST); // Enables Depth Testing
        gl.glDepthFunc(GL10.GL_LESS); // The Type Of Depth Testing To Do

        // Really Nice Perspective Calculations
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // Blending stays on. onDrawFrame switches glBlendFunc between SRC_ALPHA/ZERO, which
        // replaces the pixel with the alpha-scaled source, and SRC_ALPHA/ONE, which adds the
        // source to the pixel.
        gl.glEnable(GL10.GL_BLEND); // Включаем смешение

        gl.glEnable(GL10.GL_ALPHA);

        // With two-sided lighting, back faces are lit with reversed normals instead of going dark.
        gl.glLightModelf(GL10.GL_LIGHT_MODEL_TWO_SIDE, 1.0f);

        light(gl);

        //Setup Models
        modelWoter = new Model(context, R.raw.model_woter);
        modelGround = new Model(context, R.raw.model_ground);
        modelMountin = new Model(context, R.raw.model_mountin);
        modelBG = new Model(context, R.raw.model_bg);
        modelRings = new Model(context, R.raw.model_rings);
        modelAsteroid = new Model(context, R.raw.model_aseroid);

        // The clouds use ModelAnimation, which is drawn through the same draw call as the other
        // models.
        modelOblako = new ModelAnimation(context, R.raw.model_clouds, 0.0008f, 2);


        // Uploads need the GL context, which exists from here on. Each call records its selector,
        // so later frames reload only on a change. A new surface has a new context without the old
        // textures, so every last value is reset first.
        lastBackgroundTexture = lastTextureI = lastTextureII = lastTextureIII = lastTextureIIII = lastTextureIIIII = lastTextureIIIIII = 100;
        setTextureBackground(gl, context);
        setTextureI(gl, context);
        setTextureII(gl, context);
        setTextureIII(gl, context);
        setTextureIIII(gl, context);
        setTextureIIIII(gl, context);
        setTextureIIIIII(gl, context);


        // Texturing only matters while drawing, which starts in onDrawFrame, so turning it on
        // after the uploads is enough.
        gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping

    }

    /**
     * The projection has a 45 degree vertical field of view and an aspect of width/height; for
     * example, 1080 by 1920 gives 0.5625. Anything outside 1 to 200 units in front of the eye is
     * clipped. This method leaves GL_PROJECTION as the matrix mode, which is why onDrawFrame
     * selects GL_MODELVIEW before its own transforms.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the current view port to the new size.
        gl.glViewport(0, 0, width, height);
        // Select the projection matrix
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Reset the projection matrix
        gl.glLoadIdentity();
        // Calculate the aspect ratio of the window
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 1.0f, 200.0f);

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        xofse = Wallpaper.xofset;
        yofse = Wallpaper.yofset;
        zofse = Wallpaper.zofset;

        ofse = Wallpaper.ofset;

        xgrad = Wallpaper.xgradus;
        ygrad = Wallpaper.ygradus;



        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Reset the modelview matrix
        gl.glLoadIdentity();

        // Every object below is placed relative to this translation, since the matrix was reset
        // just before.
        gl.glTranslatef(xofse, yofse, zofse);

        // lightView sets only the colors and attenuation of light 0, not its position, and enables
        // it again on every frame.
        lightView(gl);// Включаем источник света

        // This push is popped after the water, so the tilt and spin set here apply only to the
        // background, mountains, ground and water.
        gl.glPushMatrix();

        gl.glRotatef(xgrad, 0, 1, 1);
        gl.glRotatef(ygrad, 1, 0, 0);

        // The spin angle is ofse plus twice angleRotationTopEND; for example, ofse 10 and
        // angleRotationTopEND 45 give 100 degrees. The spin is about the diagonal axis when
        // RotationTyp is 1 and about z otherwise, and glRotatef normalizes the axis.
        if (Wallpaper.RotationTyp == 1) {
            gl.glRotatef(ofse + angleRotationTopEND * 2, 1, 1, 1);
        } else {
            gl.glRotatef(ofse + angleRotationTopEND * 2, 0, 0, 1);
        }

        //Background
        gl.glPushMatrix();
        {
            // The background also counter-turns about y at three times angleRotationTopEND inside
            // its own push, so this extra turn does not reach the planet. Name 8 is the one
            // setTextureBackground fills.
            gl.glRotatef(-angleRotationTopEND * 3, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 8);
            modelBG.draw(gl);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ZERO);
        }
        gl.glPopMatrix();

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ZERO);
        {
            //Mountaiens
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 2);
            // Name 2 here and name 1 for the ground are filled by setTextureII and setTextureI, so
            // a texture name changed in one place has to change in both.
            modelMountin.draw(gl);

            // Ground
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 1);
            modelGround.draw(gl);

            // Woter
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 3);
            gl.glPushMatrix();
            // The first water pass turns about y at minus twice angleRotationEND. With
            // angleRotationEND 30 that is -60 degrees, against +30 for the second pass.
            gl.glRotatef(-angleRotationEND * 2, 0, 1, 0);
            modelWoter.draw(gl);
            gl.glPopMatrix();
            // The second pass is not pushed, so its turn, 2% scale and 174 degree flip stay on the
            // matrix until the pop after this block. It is blended additively over the first pass.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            gl.glRotatef(angleRotationEND, 0, 1, 0);
            gl.glScalef(1.02f, 1.02f, 1.02f);
            gl.glRotatef(174, 1, 0, 0);
            modelWoter.draw(gl);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ZERO);

        }
        gl.glPopMatrix();

        // After the pop above, only the initial translation is left, so the asteroid group does
        // not follow the planet's tilt or spin.
        gl.glPushMatrix();
        {

            //Asteroid
            if (Wallpaper.checkBoxIIII) {
                // Only when Wallpaper.checkBoxIIII is true, the whole group orbits about (1, 1, 0)
                // at 22 times angleRotationEND plus a third of ofse.
                gl.glRotatef(angleRotationEND * 22 + ofse / 3, 1, 1, 0);

                gl.glPushMatrix();
                // The texture binding is not matrix state, so name 4 stays bound for all three
                // copies. The copies spin about (0, 1, 1) at 36, 20 and 32 times angleRotationEND,
                // offset by 0, 90 and 221 degrees about y.
                gl.glBindTexture(GL10.GL_TEXTURE_2D, 4);
                gl.glRotatef(-angleRotationEND * 18 * 2, 0, 1, 1);
                modelAsteroid.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glRotatef(-angleRotationEND * 10 * 2, 0, 1, 1);
                gl.glRotatef(+90, 0, 1, 0);
                modelAsteroid.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glRotatef(-angleRotationEND * 16 * 2, 0, 1, 1);
                gl.glRotatef(+221, 0, 1, 0);
                modelAsteroid.draw(gl);
                gl.glPopMatrix();
            }
        }
        gl.glPopMatrix();

        //Rings
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        {
            if (Wallpaper.checkBoxIIIII) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, 5);
                modelRings.draw(gl);
            }
        }
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ZERO);


        //Oblaka
        if (Wallpaper.checkBoxIIIIII) {
            gl.glPushMatrix();
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            gl.glRotatef(xgrad, 0, 1, 1);
            gl.glRotatef(ygrad, 1, 0, 0);

            if (Wallpaper.RotationTyp == 1) {
                gl.glRotatef(ofse + angleRotationTopEND * 2, 1, 1, 1);
            } else {
                gl.glRotatef(ofse + angleRotationTopEND * 2, 0, 0, 1);
            }

            gl.glBindTexture(GL10.GL_TEXTURE_2D, 6);
            modelOblako.draw(gl);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ZERO);

            gl.glPopMatrix();
        }


        // Each flag, set outside this class, triggers a re-upload here on the render thread, where
        // the GL context is current. The setter reloads only if the selector differs from its last
        // value, and the flag is then cleared, so a change shows from the next frame.
        if (PreferencesBackground.PreferencesBackgroundCheck == true) {
            setTextureBackground(gl, context);
            PreferencesBackground.PreferencesBackgroundCheck = false;
        }

        if (PreferencesI.PreferencesICheck == true) {
            setTextureI(gl, context);
            PreferencesI.PreferencesICheck = false;
        }
        if (PreferencesII.PreferencesIICheck == true) {
            setTextureII(gl, context);
            PreferencesII.PreferencesIICheck = false;
        }
        if (PreferencesIII.PreferencesIIICheck == true) {
            setTextureIII(gl, context);
            PreferencesIII.PreferencesIIICheck = false;
        }
        if (PreferencesIIII.PreferencesIIIICheck == true) {
            setTextureIIII(gl, context);
            PreferencesIIII.PreferencesIIIICheck = false;
        }
        if (PreferencesIIIII.PreferencesIIIIICheck == true) {
            setTextureIIIII(gl, context);
            PreferencesIIIII.PreferencesIIIIICheck = false;
        }
        if (PreferencesIIIIII.PreferencesIIIIIICheck == true) {
            setTextureIIIIII(gl, context);
            PreferencesIIIIII.PreferencesIIIIIICheck = false;
        }




        // The angles advance after drawing, so the first frame uses the starting value of 1.
        setRotation();

        ActivityWallpaper.runningWallpaper = true;
    }


    /**
     * When Wallpaper.RotationNoOff is false, the angles stay frozen. Otherwise each call adds
     * 0.018 and 0.015 degrees, wrapping to 0 at 360 (20000 calls for angleRotation), and scales
     * the results by Wallpaper.RotationNamber. For example, with RotationNamber 2 and
     * angleRotation 90, angleRotationEND is 180.
     */
    public void setRotation() {
        if (Wallpaper.RotationNoOff) {
            angleRotation += 0.018f;
            if (angleRotation >= 360) {
                angleRotation = 0;
            }
            angleRotationEND = angleRotation * Wallpaper.RotationNamber;

            angleRotationTop += 0.015f;
            if (angleRotationTop >= 360) {
                angleRotationTop = 0;
            }
            angleRotationTopEND = angleRotationTop * Wallpaper.RotationNamber;
        }
    }


    /**
     * Selectors 0 to 6 pick one of seven background images for name 8, and any other value gets
     * the image for 0. The last value is recorded even when nothing is reloaded. For example,
     * selector 9 loads the first image, and a later switch to 0 loads that same image again
     * because 0 differs from 9.
     */
    public void setTextureBackground(GL10 gl, Context context) {
        if (lastBackgroundTexture != Wallpaper.textureBackground) {
            //Background
            switch (Wallpaper.textureBackground) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_i, 8);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_ii, 8);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_iii, 8);
                    break;
                case 3:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_iiii, 8);
                    break;
                case 4:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_iiiii, 8);
                    break;
                case 5:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_iiiiii, 8);
                    break;
                case 6:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_iiiiiii, 8);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_bg_i, 8);
                    break;
            }
        }
        lastBackgroundTexture = Wallpaper.textureBackground;
    }

    // Texture plantii
    public void setTextureI(GL10 gl, Context context) {
        if (lastTextureI != Wallpaper.textureI) {
            //planet
            switch (Wallpaper.textureI) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_i_i, 1);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_i_ii, 1);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_i_iii, 1);
                    break;
                case 3:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_i_iiii, 1);
                    break;
                case 4:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_i_iiiii, 1);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_i_i, 1);
                    break;
            }
        }
        lastTextureI = Wallpaper.textureI;
    }

    /**
     * Same scheme for name 2, the mountains.
     */
    public void setTextureII(GL10 gl, Context context) {
        //Mountin
        if (lastTextureII != Wallpaper.textureII) {
            switch (Wallpaper.textureII) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_ii_i, 2);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_ii_ii, 2);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_ii_iii, 2);
                    break;
                case 3:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_ii_iiii, 2);
                    break;
                case 4:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_ii_iiiii, 2);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_ii_i, 2);
                    break;
            }
        }
        lastTextureII = Wallpaper.textureII;
    }

    /**
     * Same scheme for name 3, which both water passes use.
     */
    public void setTextureIII(GL10 gl, Context context) {
        //Woter
        if (lastTextureIII != Wallpaper.textureIII) {
            switch (Wallpaper.textureIII) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iii_i, 3);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iii_ii, 3);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iii_iii, 3);
                    break;
                case 3:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iii_iiii, 3);
                    break;
                case 4:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iii_iiiii, 3);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iii_i, 3);
                    break;
            }
        }
        lastTextureIII = Wallpaper.textureIII;
    }

    /**
     * Name 4, the asteroids, with selectors 0 to 2.
     */
    public void setTextureIIII(GL10 gl, Context context) {
        //Asteroid
        if (lastTextureIIII != Wallpaper.textureIIII) {
            switch (Wallpaper.textureIIII) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiii_i, 4);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiii_ii, 4);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiii_iii, 4);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiii_i, 4);
                    break;
            }
        }
        lastTextureIIII = Wallpaper.textureIIII;
    }

    /**
     * Name 5, the rings, with selectors 0 to 2.
     */
    public void setTextureIIIII(GL10 gl, Context context) {
        //Rings
        if (lastTextureIIIII != Wallpaper.textureIIIII) {
            switch (Wallpaper.textureIIIII) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiii_i, 5);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiii_ii, 5);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiii_iii, 5);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiii_i, 5);
                    break;
            }
        }
        lastTextureIIIII = Wallpaper.textureIIIII;
    }

    /**
     * Name 6, the clouds, with selectors 0 to 2.
     */
    public void setTextureIIIIII(GL10 gl, Context context) {
        //Oblaka
        if (lastTextureIIIIII != Wallpaper.textureIIIIII) {
            switch (Wallpaper.textureIIIIII) {
                case 0:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiiii_i, 6);
                    break;
                case 1:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiiii_ii, 6);
                    break;
                case 2:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiiii_iii, 6);
                    break;
                default:
                    LoadTexture.loadTexture(gl, context, R.mipmap.textura_iiiiii_i, 6);
                    break;
            }
        }
        lastTextureIIIIII = Wallpaper.textureIIIIII;
    }


    /**
     * Clears to black with zero alpha and turns on lighting; the light colors come from lightView
     * on each frame.
     */
    public void light(GL10 gl) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f); // цвет фона
        gl.glEnable(GL10.GL_LIGHTING); // включаем освещение

    }

    /**
     * Diffuse 5 and specular 2 exceed 1, and GL clamps the lit color to 1 per channel. Faces
     * turned toward the light therefore show the texture at full brightness under GL_MODULATE. The
     * quadratic attenuation only takes effect for a positional light, one whose position has a
     * nonzero w.
     */
    public void lightView(GL10 gl) {
        // включаем GL_LIGHT0
        float ambient[] = {0.8f,0.8f,0.8f,1};
        gl.glLightfv(
                GL10.GL_LIGHT0,
                GL10.GL_AMBIENT,
                ambient,
                0
                );


        float[] diffuseLight = new float[]{5,5,5,1};
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseLight, 0);
        float[] specularLight = new float[]{2,2,2,1};
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, specularLight, 0);

        gl.glLightf(GL10.GL_LIGHT0, GL10.GL_QUADRATIC_ATTENUATION, 0.00008f);
        gl.glEnable(GL10.GL_LIGHT0);
    }


    }
