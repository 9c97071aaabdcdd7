/*
 * Round-trips a paging request that carries a nested search object through JSONSerializer.
 * serialize must write the nested object as its own JSON object and leave out the unassigned
 * sibling. deserialize of the printed text must bring back the ints, a negative double and an
 * integer list.
 */
package com.vallarel.swarakita.JSONSerializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vallarel.swarakita.data.general.GetPagingData;
import com.vallarel.swarakita.data.map.SearchPin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JSONSerializerTest {

	@Test
	public void pagingBeanWithNestedSearchGoesToJsonAndBack() throws Exception {
		SearchPin pin = new SearchPin();
		pin.Name = "jalan";
		pin.PinType = 2;
		pin.Loc_Lat = -6.2;
		pin.PinCategoryId = Arrays.asList(3, 7);
		GetPagingData paging = new GetPagingData();
		paging.PageIndex = 1;
		paging.PageSize = 20;
		paging.SearchPin = pin;

		JSONSerializer serializer = new JSONSerializer();
		JSONObject json = serializer.serialize(paging);
		assertEquals("jalan", json.getJSONObject("SearchPin").getString("Name"));
		// BrowsePin is not assigned in this test, and the serializer must leave it out rather than
		// write it.
		assertFalse(json.has("BrowsePin"));

		// Reading from the printed string means the check covers parsing as well as the mapping
		// onto fields.
		GetPagingData back = serializer.deserialize(GetPagingData.class, json.toString());
		assertEquals(20, back.PageSize);
		assertEquals(2, back.SearchPin.PinType);
		assertEquals(-6.2, back.SearchPin.Loc_Lat, 0.0);
		assertEquals(Arrays.asList(3, 7), back.SearchPin.PinCategoryId);
	}
}
