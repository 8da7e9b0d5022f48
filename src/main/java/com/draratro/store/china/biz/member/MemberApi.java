/*
 * Posts to the member endpoint with every argument as a query parameter, and reads the JSON answer
 * as a Member.
 */
package com.draratro.store.china.biz.member;

import com.draratro.store.china.bean.user.vip.Member;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Member calls of the shop server, chosen by the methodName entry.
 */
public interface MemberApi {

    @POST("b2c_shop/b2c/mobile/member.do")
    Observable<Member> getMemberInfo(@QueryMap Map<String, String> params);
}
