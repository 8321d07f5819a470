/*
 * Schema for the msg_info message table, built from columnNames.
 */
package com.caldenex.serviceplatform.table;

public class MessageTable extends TableSchema {

    /**
     * This order fixes the column positions: MessageDao.queryMessages reads msgId through isRead
     * by index 0 to 4, so reordering breaks those reads.
     */
    public static final String columnNames[] = {
            "msgId", "msgType", "msgContent", "createTime", "isRead", "userId"
    };

    public MessageTable() {
    }

    public String getCreateSql() {
        return "CREATE TABLE msg_info ( ".concat(columnNames[0]).concat(" INTEGER,").concat(columnNames[1]).concat(" INTEGER(20) ,").concat(columnNames[2]).concat(" varchar(200), ").concat(columnNames[3]).concat(" varchar(20) ,").concat(columnNames[4]).concat(" INTEGER ,").concat(columnNames[5]).concat(" varchar(20)) ");
    }
}
