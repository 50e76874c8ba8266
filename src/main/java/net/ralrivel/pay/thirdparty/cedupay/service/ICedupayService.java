/*
 * Single-call contract that turns request data into a ResultData for the cashier redirect.
 */
package net.ralrivel.pay.thirdparty.cedupay.service;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.common.model.ResultData;

public interface ICedupayService {
	/**
	 * 跳转收银台：返回提交到收银台的表单页面
	 */
	ResultData redirectCasher(CedupayRequestData data);
}
