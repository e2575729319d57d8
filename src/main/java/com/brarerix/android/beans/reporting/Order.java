/*
 * Sort direction with a short code used for lookup and a display label; a static map built once
 * from values() resolves a code back to its constant.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.truffle.util.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum Order {

	ASC("asc", "Ascending"), DESC("desc", "Descending");

	private static final Map<String, Order> map;

	static {
		Map<String, Order> tmp = new HashMap<>();
		for (Order order : values()) {
			tmp.put(order.getOrder(), order);
		}
		map = Collections.unmodifiableMap(tmp);
	}

	private Order(String order, String displayName) {
		this.displayName = displayName;
		this.order = order;
	}

	private String order;

	private String displayName;

	public String getOrder() {
		return order;
	}

	/**
	 * The match is exact and case-sensitive: "asc" gives ASC, while "ASC" or any unknown code
	 * gives null. An empty input also gives null.
	 */
	public static Order fromStringOrNull(String order) {
		return TextUtils.isEmpty(order) ? null : map.get(order);
	}

	public String getDisplayName() {
		return displayName;
	}
}
