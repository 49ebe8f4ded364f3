/* Stands in for AndEngine: a layer, a plain container of entities. */
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.Entity;

public class Layer extends Entity {
	public Layer() {
		super(0, 0);
	}
}
