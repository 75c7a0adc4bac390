/*
 * Serializable value object for one wallpaper: size and aspect ratio, title, full and thumbnail
 * URLs, thumbnail id, file size, sort order, and favorite and downloaded flags.
 */
package unnamed;

import java.io.Serializable;

public final class WallpaperInfo implements Serializable {
	
	public int width;
	public int height;
	/**
	 * Not derived from width and height here; the setters leave it unchanged.
	 */
	public float ratio;

	/**
	 * Reachable only through the reset methods below, which set them back to 0.
	 */
	private int offsetX;
	private int offsetY;
	public int sortOrder;

	public String title;
	public String url;
	public String thumbnailUrl;
	public String thumbUid;
	public int fileSize;
	
	public boolean favorite;

	public boolean downloaded;

	/**
	 * thumbnailUrl, thumbUid, sortOrder and fileSize are not set here and keep their defaults of
	 * null or 0.
	 */
	public WallpaperInfo() {
		super();
		this.offsetX = 0;
		this.offsetY = 0;

		this.title = null;
		this.url = null;
		this.width = 0;
		this.height = 0;
		this.ratio = 0.0f;
		this.favorite = false;
		this.downloaded = false;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
	
	public final void resetOffsetX () {this.offsetX = 0;}
	
	public final void resetOffsetY () {this.offsetY = 0;}

}
