/*
 * One result row held as an ordered list of string cells, added one at a time or in bulk.
 * compareTo walks both rows cell by cell and yields a descending order.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResponseRowData implements Comparable<ResponseRowData> {

	/**
	 * Package-private and null until the first cell is added.
	 */
	List<String> data;

	public ResponseRowData() {
		super();
	}

	/**
	 * Builds a new list from the source's cells, so later adds do not affect the source. A source
	 * with null or empty data leaves data null, and a null source throws.
	 */
	public ResponseRowData(ResponseRowData responseRowData) {
		super();
		this.addColumnData(responseRowData.getData());
	}

	public void addColumnData(String columnData) {
		if (null == data) {
			data = new ArrayList<>();
		}
		data.add(columnData);
	}

	/**
	 * A null or empty input is ignored without creating the list.
	 */
	public void addColumnData(List<String> columnDataList) {
		if (!CollectionUtils.isEmpty(columnDataList)) {
			if (null == data) {
				data = new ArrayList<>();
			}
			data.addAll(columnDataList);
		}

	}

	public List<String> getData() {
		return data;
	}

	/**
	 * Compares the other row's cell against this row's, reversing the natural order. Given this
	 * ["a"] and other ["b"], "b".compareTo("a") is positive, so this row sorts after. Comparison
	 * stops at the shorter row, so rows that differ only in length compare as 0. Both rows need
	 * non-null data.
	 */
	@Override
	public int compareTo(ResponseRowData anotherRow) {
		Iterator<String> iteratorObj2 = anotherRow.getData().iterator();
		Iterator<String> iterator = this.getData().iterator();
		int value = 0;
		while (iteratorObj2.hasNext() && iterator.hasNext()) {
			String obj2ColValue = iteratorObj2.next();
			String obj1ColValue = iterator.next();
			if (!obj2ColValue.equals(obj1ColValue)) {
				value = obj2ColValue.compareTo(obj1ColValue);
				break;
			}
		}
		return value;
	}
}
