/*
 * Plain holder for one game of the collection list, filled through its setters and read back
 * through its getters, with no logic of its own.
 */
package com.beltetra.android.gamebox;

import java.util.HashMap;

/**
 * 合集列表中的一个游戏：包名、下载地址、图标文件名、各语言的名称、是否已安装
 */
public class AppItem {

	private String packageName;
	private String downloadUrl;
	private String iconName;
	private HashMap<String, String> names;
	private boolean installed;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * Returns the stored map itself, so a caller's changes show in this item.
	 */
	public HashMap<String, String> getNames() {
		return names;
	}

	/**
	 * Keeps the given map itself, not a copy, so the caller still shares it.
	 */
	public void setNames(HashMap<String, String> names) {
		this.names = names;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
