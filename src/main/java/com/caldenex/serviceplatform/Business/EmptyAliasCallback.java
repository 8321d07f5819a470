/*
 * Empty JPush tag-and-alias callback that ignores every result it receives.
 */
package com.caldenex.serviceplatform.Business;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class EmptyAliasCallback implements TagAliasCallback {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {

    }
}
