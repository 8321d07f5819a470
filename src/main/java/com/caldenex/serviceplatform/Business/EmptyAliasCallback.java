package com.caldenex.serviceplatform.Business;

import cn.jpush.android.a.h;

import java.util.Set;

final class EmptyAliasCallback implements h {

    @Override
    public void a(int i, String s, Set strings) {

    }
}
