/*
 * Holds one column's settings: an id, its channel, a list of type details and a map of type
 * definitions keyed by string, all set and read through plain accessors with no checks.
 */
package com.brarerix.android.beans.dashboard;

import com.brarerix.android.beans.enums.ChannelType;

import java.util.List;
import java.util.Map;

public class ColumnConfiguration {

	private String id;

	private ChannelType columnChannel;

	private List<ColumnTypeDetails> types;

	/**
	 * The getter and setter pass this map by reference, so a caller that edits the returned map
	 * changes this object's state.
	 */
	private Map<String, ColumnTypeDefinition> typeDefinition;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public ChannelType getColumnChannel() {
		return columnChannel;
	}

	public void setColumnChannel( ChannelType columnChannel ) {
		this.columnChannel = columnChannel;
	}

	public List<ColumnTypeDetails> getTypes() {
		return types;
	}

	public void setTypes( List<ColumnTypeDetails> types ) {
		this.types = types;
	}

	public Map<String, ColumnTypeDefinition> getTypeDefinition() {
		return typeDefinition;
	}

	public void setTypeDefinition( Map<String, ColumnTypeDefinition> typeDefinition ) {
		this.typeDefinition = typeDefinition;
	}

}
