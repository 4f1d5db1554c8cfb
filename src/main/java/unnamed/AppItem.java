/*
 * Holds the display data and checked state for one app entry; each accessor stores or returns its
 * field unchanged, so the strings and icon stay null and the flag stays false until set.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppItem {
	
	private Drawable icon;
	private String packageName;
	private String title;
	private String summary;
	private String detail;
	/**
	 * Changed only through setChecked; nothing here ties it to the other fields.
	 */
	private boolean checked;

	public Drawable getIcon() {
		return icon;
	}

	public String getPackageName() {
		return packageName;
	}


	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
