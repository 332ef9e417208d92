/*
 * Adds a district list to BaseArea; getRegions returns the same list reference that setRegions
 * stored.
 */
package com.sydedex.chatuidemo.db.entity;

import java.util.List;

/**
 * A city with its districts; regions stays null until it is set.
 */
public class Citiy extends BaseArea {
	private List<Region> regions;

	public List<Region> getRegions() {
		return regions;
	}

	public void setRegions(List<Region> regions) {
		this.regions = regions;
	}

}
