/*
 * Sends the app's own GlobalApplication.sendPost for the regions of a seeded address and records,
 * in order, which callback each answer reaches. The test first expects a success carrying the
 * seeded districts. It then stops the server and asks again, expecting that one request to produce
 * two callbacks: a replayed success with the same seven districts, then a failure.
 */
package com.bratato.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratato.bean.RegionBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.loopj.android.http.RequestParams;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own request path against the stub server, and its replay when the server is gone. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
	/**
	 * One entry per callback in arrival order, whereas regions grows only on success, so
	 * regions.get(1) belongs to the replayed answer rather than the failure.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final List<ArrayList<RegionBean>> regions = new ArrayList<ArrayList<RegionBean>>();

	private void askRegions() {
		RequestParams params = new RequestParams();
		params.add("region_merger_name", "湖南省长沙市开福区芙蓉中路一段");
		GlobalApplication.sendPost("/api.php/get_region", params, new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] responseBody) {
				calls.add("success");
				regions.add(GsonParser.parseSpecJsonArr2ObjList(responseBody, "regions", new RegionBean()));
			}

			@Override
			public void callFailure() {
				calls.add("failure");
			}
		});
	}

	@After
	public void tearDown() {
		// Waits out any request still in the client pool or looper so that it cannot answer into
		// the next test.
		StubServer.awaitRequests();
	}

	@Test
	public void regionsComeFromTheSeededDataAndAreReplayedWhenTheServerIsGone() {
		StubServer.start();
		askRegions();
		// The callbacks run on the main looper, so waitFor has to run it; calls never grows while
		// the test merely sleeps.
		StubServer.waitFor(() -> calls.size() == 1);
		assertEquals("success", calls.get(0));
		ArrayList<RegionBean> districts = regions.get(0);
		assertNotNull(districts);
		assertEquals(7, districts.size());
		boolean kaifu = false;
		for (RegionBean district : districts) {
			kaifu |= "430105".equals(district.getId()) && "开福区".equals(district.getRegion_name());
		}
		assertTrue(kaifu);

		StubServer.stop();
		askRegions();
		// Three is the first success plus the two callbacks of the second request; the order
		// asserted below is replay first, failure second.
		StubServer.waitFor(() -> calls.size() == 3);
		assertEquals("success", calls.get(1));
		assertEquals("failure", calls.get(2));
		assertEquals(7, regions.get(1).size());
	}
}
