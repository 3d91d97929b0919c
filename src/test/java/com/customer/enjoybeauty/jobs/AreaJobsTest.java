/*
 * Runs each area job through server.run, which hands back the event the job posts, and checks
 * provinces, cities, hot cities, districts and nearby places against the backend's data. Each test
 * starts from a fresh rule and needs no login.
 */
package com.customer.enjoybeauty.jobs;

import com.customer.enjoybeauty.TestBackend;
import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.events.GetCityListEvent;
import com.customer.enjoybeauty.events.GetDistrictListByCityEvent;
import com.customer.enjoybeauty.events.GetHotCityListEvent;
import com.customer.enjoybeauty.events.GetPOIListEvent;
import com.customer.enjoybeauty.events.GetProvinceListEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The place jobs that no screen creates, each through the app's JobManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AreaJobsTest {
    @Rule
    public final TestBackend server = new TestBackend();

    @Test
    public void provinces() {
        GetProvinceListEvent e = server.run(new GetProvinceListJob(), GetProvinceListEvent.class);
        assertTrue(e.isSuccess);
        Area first = e.areaList.get(0);
        assertEquals(330000, first.getAreaID());
        assertEquals("浙江省", first.getAreaName());
    }

    @Test
    public void citiesOfAProvince() {
        // The job takes both the province id and its name; the province 330000 yields exactly
        // three cities.
        GetCityListEvent e = server.run(new GetCityListJob(330000, "浙江省"), GetCityListEvent.class);
        assertEquals(3, e.dataList.size());
        assertEquals(330100, e.dataList.get(0).getAreaID());
        assertEquals("杭州市", e.dataList.get(0).getAreaName());
    }

    @Test
    public void hotCitiesStopAtTop() {
        // The argument limits how many hot cities come back, so asking for 2 gives a list of two.
        GetHotCityListEvent e = server.run(new GetHotCityListJob(2), GetHotCityListEvent.class);
        assertEquals(2, e.dataList.size());
        assertEquals("上海市", e.dataList.get(1).getAreaName());
    }

    @Test
    public void districtsOfACity() {
        GetDistrictListByCityEvent e = server.run(new GetDistrictListByCityJob(330100, "杭州市"), GetDistrictListByCityEvent.class);
        // Index 2 of the six districts must be 西湖区, with its own district id and the id 330100 of
        // its city.
        City westLake = e.dataList.get(2);
        assertEquals(6, e.dataList.size());
        assertEquals(330106, westLake.getDistrictID());
        assertEquals("西湖区", westLake.getDistrictName());
        assertEquals(330100, westLake.getCityID());
    }

    @Test
    public void placesNearestFirst() {
        // The place nearest the given coordinates comes first, and a place that is not near them
        // must be left out.
        GetPOIListEvent e = server.run(new GetPOIListJob(120.17, 30.27), GetPOIListEvent.class);
        assertTrue(e.isSuccess);
        assertEquals("武林广场", e.dataList.get(0));
        assertFalse(e.dataList.contains("陆家嘴"));
    }
}
