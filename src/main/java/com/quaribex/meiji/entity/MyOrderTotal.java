/*
 * Holds one order's display fields as strings, set only through a constructor and read through
 * getters.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

/**
 * 订单 Model 实体
 */
public class MyOrderTotal implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String type;// 订单类型 "0".."5"
	private String time;// 时间
	private String status;// 状态
	private String imageUrl;// 图片
	private String title;// 标题
	private String total;// 价格
	private String typep;// 类型
	private String counts;// 数量
	private String color;// 颜色
	private String totalCounts;// 总数
	private String totalPrice;// 总价
	private String freightPrice;// 运费

	/**
	 * Leaves type null, so getType returns null for orders built this way.
	 */
	public MyOrderTotal(String time, String status, String imageUrl,
			String title, String total, String typep, String counts,
			String color, String totalCounts, String totalPrice,
			String freightPrice) {
		this.time = time;
		this.status = status;
		this.imageUrl = imageUrl;
		this.title = title;
		this.total = total;
		this.typep = typep;
		this.counts = counts;
		this.color = color;
		this.totalCounts = totalCounts;
		this.totalPrice = totalPrice;
		this.freightPrice = freightPrice;
	}

	/**
	 * The argument order differs from the other constructor: here the eighth argument is
	 * totalCounts and the tenth is counts, while the other constructor takes counts eighth and
	 * totalCounts tenth. Callers must match this order, or the two values swap.
	 */
	public MyOrderTotal(String type, String time, String status,
			String imageUrl, String title, String total, String typep,
			String totalCounts, String color, String counts,
			String totalPrice, String freightPrice) {
		this(time, status, imageUrl, title, total, typep, counts, color,
				totalCounts, totalPrice, freightPrice);
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal() {
		return total;
	}

	public String getTypep() {
		return typep;
	}

	public String getCounts() {
		return counts;
	}

	public String getColor() {
		return color;
	}

	public String getTotalCounts() {
		return totalCounts;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getFreightPrice() {
		return freightPrice;
	}
}
