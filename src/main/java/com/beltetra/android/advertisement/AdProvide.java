package com.beltetra.android.advertisement;

/**
 * One provider of the ad list: its type (0 local, 1 Youmi, 2 Adwo, 3 Domob, 4 MM, 5 AdMob), its
 * keys, its percent of the random draw and its request interval.
 */
public class AdProvide {
	private String imageName;
	private String url;
	private String pid;
	private String password;
	private int type;
	private int percent;
	private boolean testing;
	private boolean local;
	private boolean resident;
	private boolean admob;
	private int interval; // seconds between ad requests
	private int begin = 0; // share of the draw in showAd: begin <= n < end
	private int end = 0;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public boolean isTesting() {
		return testing;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isResident() {
		return resident;
	}

	public void setResident(boolean resident) {
		this.resident = resident;
	}

	public void setAdmob(boolean admob) {
		this.admob = admob;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * This sets the share of the draw, [begin, end), not the seconds of setInterval(int). For
	 * example, begin 50 and end 80 take n from 50 to 79, which is 30 of 100.
	 */
	public void setInterval(int begin, int end) {
		this.begin = begin;
		this.end = end;
	}

	/**
	 * With begin and end left at 0, no n is hit. This keeps the resident and local providers out
	 * of the draw.
	 */
	public boolean isHit(int n) {
		return n >= begin && n < end;
	}
}
