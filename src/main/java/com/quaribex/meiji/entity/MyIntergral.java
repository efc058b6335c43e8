/*
 * Serializable record of one points entry: a running total, a date and the points amount, all kept
 * as strings with no default for null.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

/**
 * 我的积分 Model 实体
 * 
 */
public class MyIntergral implements Serializable {
	// 总积分
	private String totalIntergral;
	// 日期
	private String data;
	// 积分
	private String intergral;

	/**
	 * The only constructor, so every instance needs all three values up front, in the order total,
	 * date, points.
	 */
	public MyIntergral(String totalIntergral, String data, String intergral) {
		this.totalIntergral = totalIntergral;
		this.data = data;
		this.intergral = intergral;
	}

	public String getTotalIntergral() {
		return totalIntergral;
	}

	public void setTotalIntergral(String totalIntergral) {
		this.totalIntergral = totalIntergral;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getIntergral() {
		return intergral;
	}

	public void setIntergral(String intergral) {
		this.intergral = intergral;
	}


}
