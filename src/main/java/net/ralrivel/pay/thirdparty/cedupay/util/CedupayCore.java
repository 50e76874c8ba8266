/*
 * Holds the static steps of a cedupay payment. A request object is turned into JSON and
 * AES-encrypted with the request's own private key. A returned cdata string is decrypted with a
 * given key and parsed back into a response object. A royalty list is flattened into the caret-
 * and pipe-delimited string that the request carries.
 */
package net.ralrivel.pay.thirdparty.cedupay.util;

import java.util.List;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.cedupay.data.CedupayResponseData;
import net.ralrivel.pay.thirdparty.cedupay.data.Royalty;
import net.ralrivel.pay.thirdparty.common.util.AESTool;
import net.ralrivel.pay.thirdparty.common.util.GsonTool;
import net.ralrivel.pay.thirdparty.common.util.StringTool;

public class CedupayCore {

    
    /**
     * 
     * <pre>
     * 功能说明：加密支付请求数据
     * </pre>
     *
     * @param cedupayRequestData
     * @return
     */
    public static String encryptRequestData(CedupayRequestData cedupayRequestData) {
        String json = GsonTool.toJson(cedupayRequestData);

        String result = "";
        try {
            // The request's private key doubles as the AES key, so the caller checks that it is
            // present first. Any encryption failure becomes an unchecked IllegalStateException.
            result = AESTool.encrypt(json, cedupayRequestData.getPrivateKey());
        }
        catch (Exception e) {
            throw new IllegalStateException("Failed to encrypt cedupay request data", e);
        }
        return result;
    }
    
    /**
     * 
     * <pre>
     * 功能说明：解密支付结果数据
     * </pre>
     *
     * @param cdata 平台支付结果数据
     * @return
     */
    public static CedupayResponseData decryptResonseData(String cdata,String privateKey){
        String json = "";
        try {
            json = AESTool.decrypt(cdata,privateKey);
        }
        catch (Exception e) {
            // On a decryption failure the error is only printed. json stays the empty string,
            // which is still handed to the JSON parser.
            e.printStackTrace();
        }
        CedupayResponseData data = GsonTool.fromJson(json, CedupayResponseData.class);
        return data;
    }
    /**
     * 
     * <pre>
     * 功能说明：组装分润接口参数字符串
     * </pre>
     *
     * @param royalties 待组装分润列表
     * @return
     */
    public static String getRoyaltiesString(List<Royalty> royalties) {

        // A null or empty list yields null rather than an empty string.
        if (null == royalties || 0 == royalties.size()) {
            return null;
        }
        StringBuffer roysb = new StringBuffer();
        for (Royalty royalty : royalties) {
            // A single royalty without an account or amount discards the whole list and returns
            // null.
            if (StringTool.isEmpty(royalty.getRoyAccount())) {
                return null;
            }
            if (StringTool.isEmpty(royalty.getRoyAmount())) {
                return null;
            }
            roysb.append(royalty.getRoyAccount()).append("^");
            roysb.append(royalty.getRoyAmount()).append("^");
            roysb.append(royalty.getRoyRemark() == null ? "" : royalty.getRoyRemark()).append("|");
        }

        // Every entry ends with a pipe, so the last character is cut. Accounts A and B with
        // amounts 1.00 and 2.00, where only B has remark x, give A^1.00^|B^2.00^x.
        return roysb.toString().substring(0, roysb.toString().length() - 1);
    }

}
