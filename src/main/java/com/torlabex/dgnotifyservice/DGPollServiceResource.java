package com.torlabex.dgnotifyservice;

/*
 * One stored slot of the resource array: its index and the resource id held there.
 */
public class DGPollServiceResource {

	/**
	 * The slot index in the resource array, not a database row id.
	 */
	private final int id;
	private final int value;

	public DGPollServiceResource(int id, int value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public int getValue() {
		return value;
	}
}
