/*
 * Public-field dashboard record: id, name, shared and locked flags, column order, stream columns.
 */
package com.brarerix.android.beans;

import java.util.List;

public class Dashboard {

    public String id;

    public String name;

    public boolean shared;

    public boolean locked;

    public List<String> columnOrder;

    public List<Stream> columns;
}
