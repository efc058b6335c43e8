/*
 * Serializable item with an id, a name and a route, all strings returned exactly as stored, null
 * included.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class MarketItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized identity stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String commname;
	private String commroute;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCommname(String commname) {
		this.commname = commname;
	}

	public String getCommname() {
		return commname;
	}

	public void setCommroute(String commroute) {
		this.commroute = commroute;
	}

	public String getCommroute() {
		return commroute;
	}
}
