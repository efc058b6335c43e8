/*
 * Holds one message center entry as three strings and can be serialized.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

/**
 * 消息中心 Model 实体
 */
public class MessageCenterItem implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String type;// "0" 或 "1"，决定行的布局
	private String content;// 消息内容
	private String date;// 消息日期

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
