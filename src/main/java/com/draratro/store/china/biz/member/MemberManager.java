/*
 * Holds the member summary for the whole process. refreshMemberInfo sends the getMemberInfo call
 * and passes the answer through FuncResultData and the shared transformer. On success it replaces
 * the kept Member and posts a user-info update on RxBus. Screens that hear the event read the new
 * value through getMember. clearMember drops the value until the next refresh succeeds.
 */
package com.draratro.store.china.biz.member;

import android.content.Context;

import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.bean.user.vip.Member;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.event.UserEvent;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.rx.subscriber.DefaultSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The logged-in user's member summary (member type, orders, coupons, points): refreshed from
 * the server after a login and kept; each refresh posts a UserEvent user-info update.
 */
public class MemberManager extends BaseBiz {

    private static MemberManager instance;

    /**
     * Replaced only by a successful refresh and set to null only by clearMember. Nothing here
     * reloads it by itself.
     */
    private Member member;

    private MemberManager(Context context) {
        super(context);
    }

    public static synchronized MemberManager getInstance() {
        if (instance == null) {
            instance = new MemberManager(SonyApp.get());
        }
        return instance;
    }

    /**
     * Loads the member summary in the background; a failure only leaves the kept one.
     */
    public void refreshMemberInfo() {
        Map<String, String> params = new HashMap<>();
        // The server picks the member action from this entry alone.
        params.put("methodName", "getMemberInfo");
        Observable<Member> request = getRxGsonApi(MemberApi.class)
                .getMemberInfo(params)
                .flatMap(new FuncResultData<Member>());
        request.compose(RequestHelper.DEFAULT_TRANSFORMER)
                .subscribe(new DefaultSubscriber<Member>() {
                    @Override
                    public void onNext(Member loaded) {
                        member = loaded;
                        // Posted after the field is set, so a listener that calls getMember
                        // already sees the new value.
                        RxBus.post(new UserEvent(UserEvent.TYPE_USER_INFO_UPDATE));
                    }
                });
    }

    /**
     * Forgets the kept member summary (the login state was cleared).
     */
    public void clearMember() {
        // A refresh still in flight when this runs will store its result afterwards, and the
        // member is set again.
        member = null;
    }

    /**
     * The last loaded member summary, null before the first refresh or after clearMember.
     */
    public Member getMember() {
        return member;
    }
}
