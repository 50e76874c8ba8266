/*
 * Parses a two-province answer with Gson and hands it to InitArea.init twice, then reads both
 * tables back through their helpers. The counts staying at 2 provinces and 2 cities for province
 * "11" show the second init adds no rows. The cities' province id is checked too, though the city
 * objects in the JSON carry no such field.
 */
package net.ralrivel.dayi.im.httplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.database.CityTableHelper;
import net.ralrivel.dayi.im.httplayer.both.area.database.ProvinceTableHelper;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.City;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.InitArea;
import net.ralrivel.dayi.im.httplayer.global.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pro_city answer fills the province and city tables once; the pickers read them back. */
@RunWith(RobolectricTestRunner.class)
public class AreaTablesTest {

	@Test
	public void proCityAnswerFillsTheTablesOnce() {
		Context context = RuntimeEnvironment.getApplication();
		// The anonymous TypeToken subclass keeps the generic List<Province> type for Gson.
		List<Province> answer = new Gson().fromJson("[{\"pro\":\"11\",\"name\":\"北京\",\"city\":[{\"aid\":\"1101\",\"cname\":\"东城区\"},"
				+ "{\"aid\":\"1102\",\"cname\":\"海淀区\"}]},{\"pro\":\"44\",\"name\":\"广东\",\"city\":[{\"aid\":\"4401\",\"cname\":\"广州\"}]}]",
				new TypeToken<List<Province>>() {}.getType());
		new InitArea(context).init(answer);
		// Same answer again; the counts below must not double.
		new InitArea(context).init(answer);

		List<Province> provinces = new ProvinceTableHelper(context, Configs.DATABASENAME, Configs.DATABASENAMEVERSION,
				Province.class).GetAllProvince();
		assertEquals(2, provinces.size());
		assertEquals("北京", provinces.get(0).getName());
		// Province "44" has one city and "11" two, so the count shows the lookup filters by
		// province.
		List<City> cities = new CityTableHelper(context, Configs.DATABASENAME, Configs.DATABASENAMEVERSION, City.class)
				.GetAllCityByProvinceId("11");
		assertEquals(2, cities.size());
		assertEquals("海淀区", cities.get(1).getCname());
		// "11" comes from the parent's pro value, since each city object only has aid and cname.
		assertEquals("11", cities.get(1).getProvinceId());
	}
}
