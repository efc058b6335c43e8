/*
 * Holds one cart entry, a product name and price plus the id and name of its shop. It can travel
 * as Serializable or as a Parcelable; ShoppingCartActivity sends lists of it to
 * ConfirmOrderActivity as Parcelables.
 */
package com.quaribex.meiji.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 购物车中的一件商品；headerId/headerTitle 是所属店铺，同一店铺的商品共用一个头部。
 */
public class ShoppingCartItem implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	private String productName;// 商品名称
	private String productPrice;// 价格
	/**
	 * The header id ShoppingCartActivity groups rows by; items with equal ids are shown under one
	 * header.
	 */
	private long headerId;// 店铺id
	private String headerTitle;// 店铺名称

	public ShoppingCartItem(String productName, String productPrice,
			long headerId, String headerTitle) {
		this.productName = productName;
		this.productPrice = productPrice;
		this.headerId = headerId;
		this.headerTitle = headerTitle;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public long getHeaderId() {
		return headerId;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fields in constructor order: name, price, header id, title. createFromParcel
		// must read them in exactly this order.
		dest.writeString(productName);
		dest.writeString(productPrice);
		dest.writeLong(headerId);
		dest.writeString(headerTitle);
	}

	public static final Parcelable.Creator<ShoppingCartItem> CREATOR = new Parcelable.Creator<ShoppingCartItem>() {

		@Override
		public ShoppingCartItem createFromParcel(Parcel source) {
			// Java evaluates these arguments left to right, so the four reads happen in the order
			// writeToParcel wrote them.
			return new ShoppingCartItem(source.readString(),
					source.readString(), source.readLong(), source.readString());
		}

		@Override
		public ShoppingCartItem[] newArray(int size) {
			return new ShoppingCartItem[size];
		}
	};
}
