/*
 * Stand-in for the push SDK's alias callback (see f): result code, alias and tags.
 */
package cn.jpush.android.a;

import java.util.Set;

public interface h {
    void a(int code, String alias, Set tags);
}
