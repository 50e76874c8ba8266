/*
 * Serializable province with its pro value, name and list of City entries; the list is returned as
 * stored, null if never filled.
 */
package net.ralrivel.dayi.im.httplayer.both.area.dataobject;

import java.io.Serializable;
import java.util.List;

/** 省份及其城市 */
public class Province implements Serializable {
	private String pro;
	private String name;
	private List<City> city;

	public String getPro() {
		return pro;
	}

	public String getName() {
		return name;
	}

	public List<City> getCity() {
		return city;
	}
}
