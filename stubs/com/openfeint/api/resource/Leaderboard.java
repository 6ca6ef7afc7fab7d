// Stand-in for the OpenFeint SDK's Leaderboard (the SDK is not served by any registry).
package com.openfeint.api.resource;

public class Leaderboard {
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
