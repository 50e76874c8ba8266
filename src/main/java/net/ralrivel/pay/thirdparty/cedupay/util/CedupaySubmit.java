/*
 * Builds an HTML form with one hidden input per map entry, in the map's iteration order, plus a
 * script that submits the form as soon as the page loads.
 */
package net.ralrivel.pay.thirdparty.cedupay.util;

import java.util.Map;

/**
 * 建立请求：生成自动提交到网关的表单页面
 */
public class CedupaySubmit {

	public static String sendRequest(Map<String, String> params, String method, String action) {
		StringBuilder sb = new StringBuilder();
		sb.append("<form id=\"cedupaysubmit\" name=\"cedupaysubmit\" action=\"").append(escape(action))
				.append("\" method=\"").append(escape(method)).append("\">");
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append("<input type=\"hidden\" name=\"").append(escape(e.getKey())).append("\" value=\"")
					.append(escape(e.getValue())).append("\"/>");
		}
		sb.append("</form><script>document.forms['cedupaysubmit'].submit();</script>");
		return sb.toString();
	}

	private static String escape(String s) {
		// & is replaced first so the entities added later are not escaped again; e.g. a"< becomes
		// a&quot;&lt;, and null becomes an empty string.
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
