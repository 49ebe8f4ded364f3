/* Stands in for AndEngine: its ratio resolution policy. No rendering here:
 * the view keeps the size its layout gives it and touches are scaled to the camera. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pCameraWidth, float pCameraHeight) {
	}
}
