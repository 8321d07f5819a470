/*
 * Abstract table description; subclasses return the CREATE TABLE statement that DatabaseHelper
 * runs when the database is first created.
 */
package com.caldenex.serviceplatform.table;

public abstract class TableSchema {

    public TableSchema() {
    }

    public abstract String getCreateSql();
}
