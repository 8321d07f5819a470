/*
 * Data access for stored messages in the msg_info table, with each row tied to the current
 * UserSession.userId. A lazily created singleton gets the shared DatabaseHelper through the
 * application context and runs parameterised SQL through it. Every read, update and delete is
 * limited to the current user's rows.
 */
package com.caldenex.serviceplatform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.app.ServicePlatformApp;
import com.caldenex.serviceplatform.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private static MessageDao instance;

    /**
     * Static, but assigned in the private constructor, so it is set only once getInstance has run.
     */
    private static DatabaseHelper helper;

    private MessageDao() {
        helper = DatabaseHelper.getInstance(ServicePlatformApp.getAppContext());
    }

    public static synchronized MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    /**
     * Null items are ignored; only the row with this item's id and the current user is removed.
     */
    public void deleteMessage(MessageItem pItem) {
        if (pItem == null) {
            return;
        } else {
            Object args[] = {
                    pItem.getId(), UserSession.userId
            };
            helper.execSql("DELETE FROM msg_info WHERE msgId = ? AND userId = ?", args);
            return;
        }
    }

    /**
     * Inserts each non-null item inside one transaction on the helper's writable database.
     * insertMessage goes through the same handle, so all rows commit together.
     */
    public void insertMessages(List pMsgList) {
        if (pMsgList == null || helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getDatabase();
        if (db != null) {
            db.beginTransaction();
            for (int i = 0; i < pMsgList.size(); i++) {
                MessageItem elem = (MessageItem) pMsgList.get(i);
                if (elem != null) {
                    insertMessage(elem);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Reads columns by position, following MessageTable's order: 0 msgId, 1 msgType, 2 msgContent,
     * 3 createTime, 4 isRead.
     */
    public List queryMessages() {
        List result = new ArrayList();
        String args[] = {
                UserSession.userId
        };
        Cursor cursor = helper.query("SELECT * FROM msg_info WHERE userId = ?", args);
        do {
            MessageItem msg;
            if (!cursor.moveToNext()) {
                break;
            }
            msg = new MessageItem();
            msg.setId(cursor.getLong(0));
            msg.setType(cursor.getInt(1));
            msg.setContent(cursor.getString(2));
            msg.setTime(cursor.getLong(3));
            msg.setReadState(cursor.getInt(4));
            result.add(msg);
        } while (true);
        cursor.close();
        return result;
    }

    public void insertMessage(MessageItem msg) {
        if (msg == null) {
            return;
        } else {
            Object args[] = {
                    msg.getId(), msg.getType(), msg.getContent(), msg.getTime(), msg.getReadState(), UserSession.userId
            };
            helper.execSql("INSERT INTO msg_info ( msgId , msgType , msgContent , createTime , isRead , userId) VALUES ( ?,?,?,?,?,?) ", args);
            return;
        }
    }

    /**
     * The six SET values come first, then the id and user again for the WHERE clause, eight in
     * all, matching the eight placeholders.
     */
    public void updateMessage(MessageItem pItem) {
        Object args[] = {
                pItem.getId(), pItem.getType(), pItem.getContent(), pItem.getTime(), pItem.getReadState(), UserSession.userId, pItem.getId(), UserSession.userId
        };
        helper.execSql("UPDATE msg_info SET msgId = ? ,msgType = ? ,msgContent = ? ,createTime = ? ,isRead = ? ,userId = ? WHERE msgId = ? AND userId = ?", args);
    }
}
