/* Stands in for AndEngine: its GL state helper. There is no OpenGL here, so
 * these change nothing. */
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void enableTextures(GL10 pGL) {
	}

	public static void enableTexCoordArray(GL10 pGL) {
	}
}
