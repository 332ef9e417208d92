/*
 * Holds one picture's id, thumbnail path and full path as strings, plus a selection flag that
 * starts false.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One picture of the phone's albums.
 */
public class ImageItem {
	private String imageId;
	private String thumbnailPath;
	private String imagePath;
	/**
	 * Changed only through setSelected; nothing here ties the flag to any list of selected items.
	 */
	private boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
