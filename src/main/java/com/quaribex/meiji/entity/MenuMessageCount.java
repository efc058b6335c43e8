/*
 * Wraps a single message count kept as a String; unlike the other entities here it is not
 * Serializable.
 */
package com.quaribex.meiji.entity;

public class MenuMessageCount {

	private String MessageCount;

	public MenuMessageCount() {

	}

	public MenuMessageCount(String MessageCount) {
		this.MessageCount = MessageCount;
	}

	public void setMessageCount(String messageCount) {
		this.MessageCount = messageCount;
	}

	public String getMessageCount() {
		return MessageCount;
	}

	@Override
	public String toString() {
		// Output includes the class, the identity hashCode and Object.toString, so two instances
		// with the same count print differently.
		return "MenuMessageCount [MessageCount=" + MessageCount
				+ ", getMessageCount()=" + getMessageCount() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

}
