/*
 * A message with an int tag and an untyped data payload, plus tag constants grouped by hex range.
 * The 0x1xx values cover city and share-cache events. The 0x2xx values cover user profile edits,
 * login and logout, UCOIL updates, payment results and bill rejection.
 */
package com.velnevia.community.eventbus;

public class EventBusMessage {
    public final static int EVENT_TYPE_CITYCHANGE = 0x101;
    public final static int EVENT_TYPE_SEARCHBAR_CITYCHANGE = 0x102;
    public final static int EVENT_TYPE_SHARECACHE = 0x103;

    public final static int EVENT_USER_MODIFY_NICK = 0x201;
    public final static int EVENT_USER_MODIFY_SEX = 0x202;
    public final static int EVENT_USER_MODIFY_BIRTHDAY = 0x203;
    public final static int EVENT_USER_MODIFY_SIGNATURE = 0x204;
    public final static int EVENT_USER_MODIFY_LABELS = 0x205;

    public final static int EVENT_USER_LOGIN = 0x210;
    public final static int EVENT_USER_LOGOUT = 0x211;

    public final static int EVENT_UCOIL_UPDATE_COUPON = 0x221;
    public final static int EVENT_UCOIL_UPDATE_ACTIVITY = 0x222;

    public final static int EVENT_PAY_SUCCESS = 0x230;
    public final static int EVENT_PAY_FAILED = 0x231;
    public final static int EVENT_PAY_CANCEL = 0x232;

    public final static int EVENT_BILL_REJECT = 0x233;

    /**
     * A plain int not restricted to the constants above. The no-argument constructor leaves it at
     * 0, which matches none of them.
     */
    int tag;

    /**
     * Any object or null; this class does not tie the payload's type to the tag.
     */
    Object data;

    public EventBusMessage(){}

    public EventBusMessage(int msgTag, Object msgData){
        this.tag=msgTag;
        this.data=msgData;
    }

    public Object getData() {
        return data;
    }

    public int getTag() {
        return tag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
