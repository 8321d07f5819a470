/*
 * Stand-in for the push SDK's alias callback (see JPushInterface): result code, alias and tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
