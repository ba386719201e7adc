/*
 * Tests for the organisation tab of MainActivity against StubServer. It shows a list of the
 * region's organisations and a list of region leaders. An organisation opens OrgGroupInfoActivity
 * with its leader's details. Tapping a phone number shows a confirmation dialog, and OK starts an
 * ACTION_CALL intent. callFromDialog checks that the number in the dialog's question matches the
 * number the call intent dials.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.bean.Org;
import com.bratato.bean.RegionLeaderBean;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Organisations and region leaders, an organisation and its leader, and calling. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** Answers the call dialog that is showing with OK and gives the number the phone dials. */
	static String callFromDialog(android.app.Activity from) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The question is read before OK is tapped, so it can be compared with the number the
		// intent carries.
		String question = ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString();
		dialog.findViewById(R.id.surce).performClick();
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// For a tel URI the scheme-specific part is the number itself, and the question must embed
		// exactly that number.
		assertEquals("确认呼叫 " + call.getData().getSchemeSpecificPart() + " ?", question);
		return call.getData().getSchemeSpecificPart();
	}

	@Test
	public void theTabListsTheRegionsOrganisationsAndLeadersAndCallsALeader() {
		MainActivity main = Flows.openApp();
		main.findViewById(R.id.tab_1).performClick();
		ListView all = (ListView) main.findViewById(R.id.org_all_content_view);
		// Both lists fill only after the server answers, so the test waits for their counts before
		// reading items.
		StubServer.waitFor(() -> all.getAdapter().getCount() == 2);
		assertEquals("开福区青年志愿者协会", ((Org) all.getAdapter().getItem(0)).getTitle());
		assertEquals("张志强", ((Org) all.getAdapter().getItem(0)).getLeader());
		// The member count is read from a row built with getView and a null convertView, since the
		// list itself is not laid out.
		assertEquals("1", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.org_all_num))
				.getText().toString());
		ListView leaders = (ListView) main.findViewById(R.id.org_leader_content_view);
		StubServer.waitFor(() -> leaders.getAdapter().getCount() == 2);
		assertEquals("王建国", ((RegionLeaderBean) leaders.getAdapter().getItem(0)).getCharger_real_name());

		// The phone icon's click listener is attached in getView, so clicking it in a row built by
		// hand still opens the call dialog.
		leaders.getAdapter().getView(0, null, leaders).findViewById(R.id.org_leader_phone).performClick();
		assertEquals("13800000001", callFromDialog(main));
	}

	@Test
	public void anOrganisationOpensWithItsLeaderToCall() {
		MainActivity main = Flows.openApp();
		// The list is already in MainActivity's view tree before its tab is tapped, so the test
		// finds and waits on it directly.
		ListView all = (ListView) main.findViewById(R.id.org_all_content_view);
		StubServer.waitFor(() -> all.getAdapter().getCount() == 2);
		// Position 1 is the second organisation in the list.
		all.performItemClick(null, 1, 1);
		OrgGroupInfoActivity info = Flows.next(main, OrgGroupInfoActivity.class);
		assertEquals("长沙爱心助残协会", ((TextView) info.findViewById(R.id.tv_org_name)).getText().toString());
		TextView phone = (TextView) info.findViewById(R.id.tv_org_leader_phone);
		// The leader's details arrive in a separate answer after the screen opens, hence the wait
		// on the phone text.
		StubServer.waitFor(() -> "13800000004".equals(phone.getText().toString()));
		assertEquals("刘芳", ((TextView) info.findViewById(R.id.tv_realname)).getText().toString());
		phone.performClick();
		assertEquals("13800000004", callFromDialog(info));
	}
}
