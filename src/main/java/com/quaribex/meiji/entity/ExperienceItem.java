/*
 * Serializable item with five string fields; the five-argument constructor fills them from
 * parameters named for display, and only the like getter substitutes a default.
 */
package com.quaribex.meiji.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ExperienceItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String movableroute;
	private String movablename;
	private String movabletime;
	private String movablelike;

	public ExperienceItem() {

	}

	/**
	 * Arguments map by position: imageurl to movableroute, title to movablename, date to
	 * movabletime, sharecount to movablelike.
	 */
	public ExperienceItem(String id, String imageurl, String title,
			String date, String sharecount) {
		this.id = id;
		this.movableroute = imageurl;
		this.movablename = title;
		this.movabletime = date;
		this.movablelike = sharecount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMovableroute() {
		return movableroute;
	}

	public void setMovableroute(String movableroute) {
		this.movableroute = movableroute;
	}

	public String getMovablename() {
		return movablename;
	}

	public void setMovablename(String movablename) {
		this.movablename = movablename;
	}

	public String getMovabletime() {
		return movabletime;
	}

	public void setMovabletime(String movabletime) {
		this.movabletime = movabletime;
	}

	public String getMovablelike() {
		// TextUtils.isEmpty treats null and "" alike, so both read as "0"; any other text, even
		// non-numeric, is returned unchanged.
		return TextUtils.isEmpty(movablelike) ? "0" : movablelike;
	}

	public void setMovablelike(String movablelike) {
		this.movablelike = movablelike;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so an unset like count appears as null here even though
		// getMovablelike would report "0".
		return "ExperienceItem [id=" + id + ", movableroute=" + movableroute
				+ ", movablename=" + movablename + ", movabletime="
				+ movabletime + ", movablelike=" + movablelike + "]";
	}

}
