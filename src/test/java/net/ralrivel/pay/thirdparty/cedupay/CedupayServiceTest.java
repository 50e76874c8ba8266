/*
 * Checks that CedupayService builds the cashier redirect as an HTML form. With a key, the form
 * posts the merchant number and the request JSON, AES-encrypted and written as hex. With a blank
 * key, the call fails with an error code and the form points to the fail page.
 */
package net.ralrivel.pay.thirdparty.cedupay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.cedupay.data.Royalty;
import net.ralrivel.pay.thirdparty.cedupay.service.imp.CedupayService;
import net.ralrivel.pay.thirdparty.common.model.ResultData;
import net.ralrivel.pay.thirdparty.common.util.AESTool;

import org.junit.Test;

public class CedupayServiceTest {

	private static CedupayRequestData request(String key) {
		CedupayRequestData data = new CedupayRequestData();
		data.setMerchantNo("m1");
		data.setPrivateKey(key);
		data.setPaycenterGateway("http://127.0.0.1:1/cashier.do");
		// The second royalty has a null third field, which is written as empty: "b^2.00^".
		data.setRoyalties(Arrays.asList(new Royalty("a", "1.00", "x"), new Royalty("b", "2.00", null)));
		return data;
	}

	@Test
	public void cashierFormCarriesEncryptedRequest() throws Exception {
		ResultData result = new CedupayService().redirectCasher(request("0123456789abcdef"));
		assertTrue(result.isState());
		String html = result.getData();
		assertTrue(html.contains("action=\"http://127.0.0.1:1/cashier.do\" method=\"post\""));
		assertTrue(html.contains("name=\"merchantNo\" value=\"m1\""));
		// cdata is lowercase hex. Decrypting it with the same 16-character key gives the JSON,
		// with royalty fields joined by ^ and royalties separated by |.
		Matcher m = Pattern.compile("name=\"cdata\" value=\"([0-9a-f]+)\"").matcher(html);
		assertTrue(m.find());
		assertEquals("{\"merchantNo\":\"m1\",\"royaltyParameters\":\"a^1.00^x|b^2.00^\"}",
				AESTool.decrypt(m.group(1), "0123456789abcdef"));
	}

	@Test
	public void missingKeyGoesToFailPage() {
		ResultData result = new CedupayService().redirectCasher(request(" "));
		assertFalse(result.isState());
		assertEquals("error.private.key.null", result.getErrorCode());
		// The fail page is the gateway URL with cashier.do swapped for fail.do.
		assertTrue(result.getData().contains("action=\"http://127.0.0.1:1/fail.do\""));
	}
}
