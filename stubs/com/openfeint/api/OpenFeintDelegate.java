// Stand-in for the OpenFeint SDK's OpenFeintDelegate (the SDK is not served by any registry).
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
