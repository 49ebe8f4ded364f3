/* Stands in for AndEngine: a rectangle's vertex buffer. Nothing is drawn here,
 * so it holds nothing. */
package org.anddev.andengine.opengl.vertex;

public class RectangleVertexBuffer {
}
