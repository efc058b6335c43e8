/*
 * Holds one comment row together with the work it belongs to, as eleven string fields, and is
 * Serializable so it can be passed as a whole. Every getter turns a null field into an empty
 * string, so callers can concatenate or compare results without null checks. Setters store
 * whatever they receive, null included.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class Comment implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized identity stable when the class is recompiled,
	 * instead of letting Java derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String commentreply;
	private String username;// 评论用户名
	private String route;// 评论用户头像路径
	private String videoroute;// 视屏路径
	private String id;// 评论id
	private String content;// 评论内容
	private String imgname;// 作品名称
	private String userid;// 用户id
	private String imgdepict;// 作品类型
	private String imgtag;// 作品标签
	private String imgroute;// 作品图片路径

	public void setCommentreply(String commentreply) {
		this.commentreply = commentreply;
	}

	public String getCommentreply() {
		// Same null-to-empty rule as every getter here: a field that was never set, or was set to
		// null, returns "", so an empty result cannot tell unset apart from an empty value.
		return commentreply == null ? "" : commentreply;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username == null ? "" : username;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getRoute() {
		return route == null ? "" : route;
	}

	public void setVideoroute(String videoroute) {
		this.videoroute = videoroute;
	}

	public String getVideoroute() {
		return videoroute == null ? "" : videoroute;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getImgname() {
		return imgname == null ? "" : imgname;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid == null ? "" : userid;
	}

	public void setImgdepict(String imgdepict) {
		this.imgdepict = imgdepict;
	}

	public String getImgdepict() {
		return imgdepict == null ? "" : imgdepict;
	}

	public void setImgtag(String imgtag) {
		this.imgtag = imgtag;
	}

	public String getImgtag() {
		return imgtag == null ? "" : imgtag;
	}

	public void setImgroute(String imgroute) {
		this.imgroute = imgroute;
	}

	public String getImgroute() {
		return imgroute == null ? "" : imgroute;
	}
}
