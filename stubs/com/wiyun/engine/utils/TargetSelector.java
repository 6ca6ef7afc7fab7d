// Stand-in for WiEngine's TargetSelector (the engine is not served by any registry): a method of a
// target named as "Name", "Name(float)" or "Name(Object)", called by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String selector;
	private final Object[] arguments;
	private final String name;
	private final String type;
	private Method method;

	public TargetSelector(Object target, String selector, Object[] arguments) {
		this.target = target;
		this.selector = selector;
		this.arguments = arguments;
		int paren = selector.indexOf('(');
		name = paren < 0 ? selector : selector.substring(0, paren);
		type = paren < 0 ? "" : selector.substring(paren + 1, selector.length() - 1);
	}

	/** Calls the method; a "(float)" one gets the elapsed time, an "(Object)" one the first argument. */
	public void invoke(float delta) {
		try {
			if (type.equals("float")) {
				find(float.class).invoke(target, delta);
			} else if (type.equals("Object")) {
				find(Object.class).invoke(target, arguments[0]);
			} else {
				find().invoke(target);
			}
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No method " + selector + " on " + target.getClass().getName(), e);
		}
	}

	/** The method is looked up at the first call and kept. */
	private Method find(Class<?>... types) throws NoSuchMethodException {
		if (method == null)
			method = target.getClass().getMethod(name, types);
		return method;
	}
}
