package com.brarerix.truffle.core;

public final class RequestCodeConstants {
	/**
	 * First time Loading .Like reset and Load more data
	 */
	public static final int LOAD_FIRST_TIME = 1;
	/**
	 * Gives each load kind its own code so results can be told apart.
	 */
	public static final int PULL_REFRESH = 2;
	public static final int LOAD_MORE = 3;
}
