/*
 * Maps each sort direction to a lowercase sort string; DEFAULT reuses "desc", so it sorts like
 * DESC.
 */
package com.brarerix.android.beans.dashboard;

public enum InboundMessageSortDirection {

	ASC( "asc" ),
	DESC( "desc" ),
	DEFAULT( "desc" );

	private InboundMessageSortDirection( String sortValue ) {
		this.sortValue = sortValue;
	}

	public String getSortValue() {
		return sortValue;
	}

	private final String sortValue;

	/**
	 * Matches constant names case-sensitively: "ASC" gives ASC, while "asc", null or unknown text
	 * gives DEFAULT.
	 */
	public static InboundMessageSortDirection getSortDirection( String sortDirection ) {
		try {
			return Enum.valueOf( InboundMessageSortDirection.class, sortDirection );
		} catch ( Exception e ) {
			return DEFAULT;
		}
	}
}
