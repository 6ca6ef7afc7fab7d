// Stand-in for the OpenFeint SDK's OpenFeintSettings (the SDK is not served by any registry).
package com.openfeint.api;

public class OpenFeintSettings {
	final String name;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
	}
}
