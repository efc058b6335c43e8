/*
 * Serializable value with int, double and String fields, built either empty, with numbers at zero
 * and strings null, or through a seven-argument constructor taking them in declaration order.
 * Every getter and setter passes its field through unchanged, with no defaults or checks.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class SingleStanrdValue implements Serializable {
	private int status;
	private String nature;
	private int typeid;
	private String naturesc;
	/**
	 * Stored as a double, so string concatenation in toString renders a cost of 10 as "10.0" and
	 * 12.5 as "12.5".
	 */
	private double cost;
	private int natureid;
	private int size;

	public SingleStanrdValue() {

	}

	public SingleStanrdValue(int status, String nature, int typeid,
			String naturesc, double cost, int natureid, int size) {
		this.status = status;
		this.nature = nature;
		this.typeid = typeid;
		this.naturesc = naturesc;
		this.cost = cost;
		this.natureid = natureid;
		this.size = size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getNaturesc() {
		return naturesc;
	}

	public void setNaturesc(String naturesc) {
		this.naturesc = naturesc;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public int getNatureid() {
		return natureid;
	}

	public void setNatureid(int natureid) {
		this.natureid = natureid;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		// Each field appears twice, once read directly and once through its getter; since the
		// getters return the fields unchanged, each pair matches. The tail adds the class,
		// identity hashCode and Object.toString, so equal values still print differently per
		// instance.
		return "SingleStanrdValue [status=" + status + ", nature=" + nature
				+ ", typeid=" + typeid + ", naturesc=" + naturesc + ", cost="
				+ cost + ", natureid=" + natureid + ", size=" + size
				+ ", getStatus()=" + getStatus() + ", getNature()="
				+ getNature() + ", getTypeid()=" + getTypeid()
				+ ", getNaturesc()=" + getNaturesc() + ", getCost()="
				+ getCost() + ", getNatureid()=" + getNatureid()
				+ ", getSize()=" + getSize() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
