/*
 * Serializable row of a price table: ids for the standard and its value, an int type, three cells
 * for a first size and three for a second, and a title for the table header. It can only be built
 * through the eleven-argument constructor, so there is no empty instance, and every getter returns
 * its field as stored, null included.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class StandardValue implements Serializable {

	private String id;
	/**
	 * Unlike id, which is a String, these three are ints and hold whatever the constructor or
	 * setters give them, with no range check.
	 */
	private int standard_id;
	private int value_id;
	private int type;
	private String first_left;//成本定价
	private String first_center;//市场参考价
	private String first_right;//美及平台价
	private String second_left;//第二尺寸左边信息
	private String second_center;//第二尺寸中间信息
	private String second_right;//第二尺寸右边信息
	private String stardrd_title;//表头标题


	/**
	 * Arguments follow field declaration order: id, standard_id, value_id, type, the three
	 * first-size cells left to right, the three second-size cells left to right, then the title
	 * last. Swapping two string arguments still compiles, since they share a type.
	 */
	public StandardValue(String id, int standard_id, int value_id, int type, String first_left, String first_center, String first_right, String second_left, String second_center, String second_right, String stardrd_title) {
		this.id = id;
		this.standard_id = standard_id;
		this.value_id = value_id;
		this.type = type;
		this.first_left = first_left;
		this.first_center = first_center;
		this.first_right = first_right;
		this.second_left = second_left;
		this.second_center = second_center;
		this.second_right = second_right;
		this.stardrd_title = stardrd_title;
	}

	public int getValue_id() {
		return value_id;
	}

	public void setValue_id(int value_id) {
		this.value_id = value_id;
	}

	public int getStandard_id() {
		return standard_id;
	}

	public void setStandard_id(int standard_id) {
		this.standard_id = standard_id;
	}

	public String getStardrd_title() {
		return stardrd_title;
	}

	public void setStardrd_title(String stardrd_title) {
		this.stardrd_title = stardrd_title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFirst_left() {
		return first_left;
	}

	public void setFirst_left(String first_left) {
		this.first_left = first_left;
	}

	public String getFirst_center() {
		return first_center;
	}

	public void setFirst_center(String first_center) {
		this.first_center = first_center;
	}

	public String getFirst_right() {
		return first_right;
	}

	public void setFirst_right(String first_right) {
		this.first_right = first_right;
	}

	public String getSecond_left() {
		return second_left;
	}

	public void setSecond_left(String second_left) {
		this.second_left = second_left;
	}

	public String getSecond_center() {
		return second_center;
	}

	public void setSecond_center(String second_center) {
		this.second_center = second_center;
	}

	public String getSecond_right() {
		return second_right;
	}

	public void setSecond_right(String second_right) {
		this.second_right = second_right;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order, printing null for any unset string.
		return "StandardValue [id=" + id + ", standard_id=" + standard_id
				+ ", value_id=" + value_id + ", type=" + type + ", first_left="
				+ first_left + ", first_center=" + first_center
				+ ", first_right=" + first_right + ", second_left="
				+ second_left + ", second_center=" + second_center
				+ ", second_right=" + second_right + ", stardrd_title="
				+ stardrd_title + "]";
	}

}
