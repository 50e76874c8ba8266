/*
 * Holds the recharge activity picture URL that Gson fills from the decrypted server reply in
 * RechargeActivityPicService.
 */
package net.ralrivel.dayi.im.httplayer.both.home.dataobject;

/**
 * 充值活动图片信息实体类
 */
public class RechargeActivityPic {

    //充值活动图片地址
    private String rechargePicUrl;

    public String getRechargePicUrl() {
        return rechargePicUrl;
    }

    public void setRechargePicUrl(String rechargePicUrl) {
        this.rechargePicUrl = rechargePicUrl;
    }
}
