/*
 * Pins down how GsonParser reads the server's reply shapes. It turns the Rows list envelope into
 * beans and reads single values and named sub-objects by key. It turns a bare array, or a single
 * object, into a list, and gives null for missing keys and malformed bodies. Values are compared
 * as strings because the replies quote numbers.
 */
package com.valmevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratato.bean.ActContentBean;
import com.bratato.bean.RegionBean;

import java.util.ArrayList;

import org.junit.Test;

/** The envelopes that every job's reply goes through. */
public class GsonParserTest {

	@Test
	public void listEnvelopeGivesTheRowsAsBeans() {
		String body = "{\"result\":\"1\",\"Total\":\"2\",\"Rows\":["
				+ "{\"id\":\"430105\",\"region_name\":\"开福区\",\"region_lat\":\"28.25\"},"
				+ "{\"id\":\"430102\",\"region_name\":\"芙蓉区\"}]}";
		// The bean instance passed in gives the target type. The second row lacks region_lat and
		// still parses.
		ArrayList<RegionBean> rows = GsonParser.parseRows2ObjList(body.getBytes(), new RegionBean());
		assertEquals(2, rows.size());
		assertEquals("430105", rows.get(0).getId());
		assertEquals("开福区", rows.get(0).getRegion_name());
		assertEquals("28.25", rows.get(0).getRegion_lat());
		assertEquals("芙蓉区", rows.get(1).getRegion_name());
		// Total is read back from the same body as the string 2, not a number.
		assertEquals("2", GsonParser.getJsonValue(body, "Total"));
	}

	@Test
	public void statusEnvelopeAndNamedSections() {
		String body = "{\"result\":\"0\",\"msg\":\"昵称已存在\",\"act_content\":{\"id\":\"7\",\"act_content\":\"正文\"}}";
		assertEquals("0", GsonParser.getJsonValue(body, "result"));
		assertEquals("昵称已存在", GsonParser.getJsonValue(body, "msg"));
		ActContentBean content = GsonParser.getSpecify2Obj(body, "act_content", new ActContentBean());
		assertEquals("7", content.getId());
		assertEquals("正文", content.getAct_content());
		// a key the reply lacks reads as null, not as an error
		assertNull(GsonParser.getJsonValue(body, "version"));
		// The reply has no act_apply, so that section reads as null.
		assertNull(GsonParser.getSpecify2Obj(body, "act_apply", new ActContentBean()));
	}

	@Test
	public void itemsGiveOneBeanEachAndASingleItemOne() {
		String items = "[{\"id\":\"430105\",\"region_name\":\"开福区\"},{\"id\":\"430102\"}]";
		ArrayList<RegionBean> rows = GsonParser.parseJsonArray2ObjList(items, new RegionBean());
		assertEquals(2, rows.size());
		assertEquals("开福区", rows.get(0).getRegion_name());
		assertEquals("430102", rows.get(1).getId());
		// A lone object not wrapped in [] still gives a list of one bean.
		assertEquals(1, GsonParser.parseJsonArray2ObjList("{\"id\":\"430105\"}", new RegionBean()).size());
	}

	@Test
	public void malformedBodiesGiveNullInsteadOfThrowing() {
		assertNull(GsonParser.parseRows2ObjList("<html>502</html>".getBytes(), new RegionBean()));
		// A well-formed reply without Rows also gives null rather than an empty list, so callers
		// must check for null even when result is 1.
		assertNull(GsonParser.parseRows2ObjList("{\"result\":\"1\",\"Total\":\"0\"}".getBytes(), new RegionBean()));
		assertNull(GsonParser.getJsonValue("not json", "result"));
		// The body lacks its closing brace, and the section read gives null.
		assertNull(GsonParser.getSpecify2Obj("{\"result\":\"1\"", "act_content", new ActContentBean()));
	}
}
