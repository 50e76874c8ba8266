/*
 * Builds the hosted cashier page for a payment request. It picks the gateway address, encrypts the
 * request with its own private key and posts the merchant number plus the ciphertext through
 * CedupaySubmit. The returned HTML is wrapped in a ResultData. Without a private key it instead
 * posts an error code to the gateway's fail page and marks the result as failed.
 */
package net.ralrivel.pay.thirdparty.cedupay.service.imp;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.cedupay.service.ICedupayService;
import net.ralrivel.pay.thirdparty.cedupay.util.CedupayCore;
import net.ralrivel.pay.thirdparty.cedupay.util.CedupaySubmit;
import net.ralrivel.pay.thirdparty.common.model.ResultData;
import net.ralrivel.pay.thirdparty.common.util.StringTool;

import org.springframework.stereotype.Service;

@Service
public class CedupayService implements ICedupayService {

	@Override
	public ResultData redirectCasher(CedupayRequestData data) {
		String payCenterGateway;
		// A blank or whitespace-only gateway on the request falls back to the cedupay.gateway
		// system property, and then to the built-in cashier address.
		if(StringTool.isEmpty(data.getPaycenterGateway())){
			payCenterGateway = System.getProperty("cedupay.gateway", "https://cashier.payment.example/cashier.do");
		}else{
			payCenterGateway = data.getPaycenterGateway();
		}
		
		ResultData result = new ResultData();
		if(StringTool.isEmpty(data.getPrivateKey())){
			Map<String, String> sParaTemp = new HashMap<String, String>();
			sParaTemp.put("errorCode", "error.private.key.null");
			// The fail page address comes from swapping the cashier path for the fail path in the
			// chosen gateway, so a custom gateway leads to its own fail page.
			String failPath = payCenterGateway.replaceAll("cashier.do", "fail.do");
			String sHtmlText = CedupaySubmit.sendRequest(sParaTemp, "post", failPath);
			result.setState(false);
			result.setErrorCode("error.private.key.null");
			result.setData(sHtmlText);
			return result;
		}
		// Royalty parameters must be set before encryption, because encryptRequestData serializes
		// the whole request object. A null list, or any royalty lacking an account or amount,
		// leaves this field null.
		data.setRoyaltyParameters(CedupayCore.getRoyaltiesString(data.getRoyalties()));
		String cdata = CedupayCore.encryptRequestData(data);
		Map<String, String> sParaTemp = new HashMap<String, String>();
		sParaTemp.put("merchantNo", data.getMerchantNo());
		sParaTemp.put("cdata", cdata);
		//建立请求
		String sHtmlText = CedupaySubmit.sendRequest(sParaTemp,"post", payCenterGateway);
		result.setState(true);
		result.setData(sHtmlText);
		return result;
	}

}
