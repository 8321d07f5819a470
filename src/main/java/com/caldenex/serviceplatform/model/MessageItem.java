/*
 * Plain message record with mutable fields, sortable for message lists.
 */
package com.caldenex.serviceplatform.model;

/**
 * One message: time is in seconds, readState 0 unread and 1 read. The natural order puts the
 * newest first (later time, then higher id).
 */
public class MessageItem implements Comparable<MessageItem> {
    private long id;
    private int type;
    private String content;
    private long time;
    private int readState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    @Override
    public int compareTo(MessageItem other) {
        // The arguments are swapped so that a later item compares as smaller, which sorts time 200
        // before time 100. Long.compare avoids the overflow a subtraction could give.
        if (time != other.time) {
            return Long.compare(other.time, time);
        }
        // Equal times fall back to the id in the same way, so ids 9 and 8 at one time sort 9
        // first. Only an equal time and id give 0.
        return Long.compare(other.id, id);
    }
}
