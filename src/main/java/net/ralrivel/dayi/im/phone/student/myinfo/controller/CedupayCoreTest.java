/*
 * Helpers for payment calls. Request objects are serialized to JSON with Gson and AES-encrypted
 * with their own private key; responses are decrypted with a given key and parsed back. Royalty
 * split entries are joined into one delimited string. Encryption or decryption errors are printed
 * and not thrown.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import java.util.List;

import net.ralrivel.dayi.im.phone.student.pay.AESToolTest;
import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.cedupay.data.CedupayResponseData;
import net.ralrivel.pay.thirdparty.cedupay.data.Royalty;
import net.ralrivel.pay.thirdparty.common.util.GsonTool;
import net.ralrivel.pay.thirdparty.common.util.StringTool;

/**
 * cedupay支付系统core测试类
 *
 */
public class CedupayCoreTest {
	
	
	/**
	 * 加密请求参数
	 * @param data
	 * @return
	 */
	public static String encryptRequestData(CedupayRequestData data){
		String json = GsonTool.toJson(data);
		// Stays empty if encryption throws, so callers get an empty result rather than an
		// exception.
		String result = "";
		try {
			result = AESToolTest.encrypt(json, data.getPrivateKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 解密接口返回数据
	 * @param cdata
	 * @param privateKey
	 * @return
	 */
	public static CedupayResponseData decryptResonseData(String cdata,String privateKey){
		String json = "";
		try {
			json = AESToolTest.decrypt(cdata, privateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If decryption threw, json is still empty here and what comes back depends on GsonTool.
		CedupayResponseData data = GsonTool.fromJson(json, CedupayResponseData.class);
		return data;
	}
	
	/**
	 * 获取分账户详情串
	 * @return
	 */
	public static String getRoyaltiesString(List<Royalty> royalties){
		if(royalties == null || royalties.size() == 0)
			return null;
		else{
			//拼接分账户详情串
			StringBuffer roysb = new StringBuffer();
			for(Royalty royalty : royalties){
				// One entry with an empty account or amount makes the whole result null, not just
				// that entry.
				if(StringTool.isEmpty(royalty.getRoyAccount()))
					return null;
				if(StringTool.isEmpty(royalty.getRoyAmount()))
					return null;
				// Each entry becomes account^amount^remark| with a null remark written as nothing.
				// Example: (a,10,x) and (b,5,null) build a^10^x|b^5^| and the last | is cut,
				// giving a^10^x|b^5^.
				roysb.append(royalty.getRoyAccount()).append("^");
				roysb.append(royalty.getRoyAmount()).append("^");
				roysb.append(royalty.getRoyRemark() == null ? "" : royalty.getRoyRemark()).append("|");
			}
			return roysb.toString().substring(0, roysb.toString().length() - 1);
		}
	}
}
