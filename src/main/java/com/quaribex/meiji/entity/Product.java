/*
 * Serializable product with id, name, route and price, all as strings; only the price getter
 * substitutes a default.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class Product implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String blurbname;
	private String blurbroute;
	private String price;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setBlurbname(String blurbname) {
		this.blurbname = blurbname;
	}

	public String getBlurbname() {
		return blurbname;
	}

	public void setBlurbroute(String blurbroute) {
		this.blurbroute = blurbroute;
	}

	public String getBlurbroute() {
		return blurbroute;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		// A null price reads as "0", but toString prints the raw field, so an unset price shows as
		// null there.
		return price == null ? "0" : price;
	}

	@Override
	public String toString() {
		return "Product [id=" + id + ", blurbname=" + blurbname + ", price="
				+ price + ", blurbroute=" + blurbroute + "]";
	}
}
