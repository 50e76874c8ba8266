/*
 * Serializable city with read-only aid and cname; only provinceId has a setter, so the owning
 * province is filled in locally.
 */
package net.ralrivel.dayi.im.httplayer.both.area.dataobject;

import java.io.Serializable;

/** 城市，provinceId 为本地所属省份 */
public class City implements Serializable {
	private String aid;
	private String cname;
	private String provinceId;

	public String getAid() {
		return aid;
	}

	public String getCname() {
		return cname;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
