/*
 * Copies a province list with its nested cities into the local database, adding only records the
 * database does not yet return. The work is synchronous on the calling thread. Each province and
 * each city has its own catch, so a failing record is skipped and the loop goes on.
 */
package net.ralrivel.dayi.im.httplayer.both.area.webservice;

import android.content.Context;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.database.CityTableHelper;
import net.ralrivel.dayi.im.httplayer.both.area.database.ProvinceTableHelper;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.City;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.global.Configs;

public class InitArea {
	Context context;

	public InitArea(Context context) {
		this.context = context;
	}

	// 初始化数据
	public void init(List<Province> list) {
		// 向数据库插数据
		ProvinceTableHelper provinceTableHelper = new ProvinceTableHelper(
				context, Configs.DATABASENAME, Configs.DATABASENAMEVERSION,
				Province.class);
		CityTableHelper cityTableHelper = new CityTableHelper(context,
				Configs.DATABASENAME, Configs.DATABASENAMEVERSION, City.class);
		for (int index = 0; index < list.size(); index++) {
			Province province = list.get(index);
			if (province != null) {
				try {
					if (province.getPro() != null
							&& province.getPro().length() > 0) {
						try {
							Province checkProvince = provinceTableHelper
									.GetProvinceById(province.getPro());
							// A province counts as absent when the lookup's result has a null or
							// empty pro; if the lookup throws, the insert is skipped but its
							// cities are still processed.
							if (checkProvince.getPro() == null
									|| checkProvince.getPro().length() == 0) {
								provinceTableHelper.AddProvince(province);
							}
						} catch (Exception ex) {
							ex.getMessage();
						}

						if (province.getCity() != null) {
							for (int i = 0; i < province.getCity().size(); i++) {
								try {
									City city = province.getCity().get(i);
									if (city != null) {
										// The province id is stamped first because the duplicate
										// check uses aid and province id together, so the same aid
										// under two provinces is checked separately.
										city.setProvinceId(province.getPro());
										City checkCity = cityTableHelper
												.GetCityById(city.getAid(),
														city.getProvinceId());
										if (checkCity.getAid() == null
												|| checkCity.getAid().length() == 0) {
											cityTableHelper.AddCity(city);
										}
									}
								} catch (Exception ex) {
									ex.getMessage();

								}
							}
						}
					}

				} catch (Exception ex) {
					ex.getMessage();
				}
			}
		}

	}
}
