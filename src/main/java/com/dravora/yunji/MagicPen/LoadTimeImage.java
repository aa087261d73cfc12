/*
 * A mutable holder pairing an image URI string with a selection flag, both set in the constructor
 * and changed through the Set-prefixed setters.
 */
package com.dravora.yunji.MagicPen;

public class LoadTimeImage {
	private String imageUri;
	private boolean isSelected;

	public LoadTimeImage(String imageUri, boolean isSelected) {
		this.imageUri = imageUri;
		this.isSelected = isSelected;
	}

	public String getImageUri() {
		return this.imageUri;
	}

	public void SetImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public void SetSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
