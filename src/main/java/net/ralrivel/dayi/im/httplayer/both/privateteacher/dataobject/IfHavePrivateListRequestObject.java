/*
 * Carries the homeorlist exchange both ways: QueryPrivateTutorIfHave sets uid on it before
 * encrypting it as the request, then reads listResult from the object rebuilt out of the decrypted
 * reply.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/**
 * 判断是否有私人辅导列表 dataobject
 *
 */
public class IfHavePrivateListRequestObject extends BaseObject {


    private int listResult;
    private String uid;



    public int getListResult() {
        return listResult;
    }

    public void setListResult(int listResult) {
        this.listResult = listResult;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }



}
