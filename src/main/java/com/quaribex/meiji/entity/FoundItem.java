/*
 * Serializable item with an id, image route, tag, name, timestamp and an int state; getters are
 * named for display (getImageUrl, getTextviewTop, getTextviewButtom, getData) while setters use
 * the field names.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class FoundItem implements Serializable {

	/**
	 * String fields start as "" and time as 0, so a default-constructed item has no null strings
	 * until a setter or the constructor stores one.
	 */
	private String id = "";// 其他界面传过来
	private String imgRoute = "";
	private String imgTag = "";// 作品标签
	private String imgName = "";// 作品名称

	private long time = 0l;// 时间戳
	/**
	 * Being an int, state is 0 until setState is called; neither constructor sets it.
	 */
	private int state;// 进行状态的标识

	public FoundItem() {

	}

	public FoundItem(String item_id, String imageUrl, String textviewTop,
			String textviewButtom, long data) {
		this.id = item_id;
		this.imgRoute = imageUrl;
		this.imgTag = textviewTop;
		this.imgName = textviewButtom;
		this.time = data;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		// Only the image getter maps null to ""; the tag and name getters return null if null was
		// stored.
		return imgRoute == null ? "" : imgRoute;
	}

	public void setImgRoute(String imgRoute) {
		this.imgRoute = imgRoute;
	}

	public String getTextviewTop() {
		return imgTag;
	}

	public void setImgTag(String imgTag) {
		this.imgTag = imgTag;
	}

	public String getTextviewButtom() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public long getData() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "FoundItem [id=" + id + ", imgRoute=" + imgRoute + ", imgTag="
				+ imgTag + ", imgName=" + imgName + ", time=" + time
				+ ", state=" + state + "]";
	}

}
