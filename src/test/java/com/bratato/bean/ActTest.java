/*
 * Checks Act.getDetailActivity, which picks a detail screen from an activity's state, charge
 * authority, join status and sign status. Each case is built by route on a fresh Act. The
 * assertions must run in this order, because the login flag written to CacheHelper partway through
 * stays set for every later case.
 */
package com.bratato.bean;

import static org.junit.Assert.assertEquals;

import com.bratato.volunteer.activity.ActCancleActivity;
import com.bratato.volunteer.activity.ActCompleteActivity;
import com.bratato.volunteer.activity.ActCompleteWithoutLoginActivity;
import com.bratato.volunteer.activity.ActDetailLeaderBeginActivity;
import com.bratato.volunteer.activity.ActDetailLeaderCancleActivity;
import com.bratato.volunteer.activity.ActDetailLeaderFinishActivity;
import com.bratato.volunteer.activity.ActDetailLeaderRecruitmentEndActivity;
import com.bratato.volunteer.activity.ActDetailLeaderRecruittmentActivity;
import com.bratato.volunteer.activity.ActDetailLeaderTimeOutActivity;
import com.bratato.volunteer.activity.ActJoinActivity;
import com.bratato.volunteer.activity.ActJoinEndActivity;
import com.bratato.volunteer.activity.ActSignInActivity;
import com.bratato.volunteer.activity.ActSignOutActivity;
import com.bratato.volunteer.activity.ActTimeOutActivity;
import com.bratato.volunteer.activity.ActUnJoinActivity;
import com.bratato.volunteer.activity.ActUnderWayActivity;
import com.bratato.volunteer.StubServer;
import com.valmevik.util.CacheHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule that every job opening an activity rests on: which screen a state and a role get. */
@RunWith(RobolectricTestRunner.class)
public class ActTest {

	/**
	 * The arguments go, in order, to act stats, charge auth, join status and sign status; nothing
	 * else on the Act is set.
	 */
	private static Class<?> route(int state, int chargeAuth, int joined, int signed) {
		Act act = new Act();
		act.setActStats(state);
		act.setAct_charge_auth(chargeAuth);
		act.setAct_join_status(joined);
		act.setAct_sign_status(signed);
		return act.getDetailActivity();
	}

	@After
	public void tearDown() {
		// Runs after every test, whether its assertions passed or failed.
		StubServer.awaitRequests();
	}

	@Test
	public void eachStateAndRoleGetsItsScreen() {
		StubServer.start();
		assertEquals(ActJoinActivity.class, route(3, 0, 0, 0));
		assertEquals(ActUnJoinActivity.class, route(3, 0, 1, 0));
		// With charge auth 1, the expected screen here and for states 4 to 8 is the leader
		// variant.
		assertEquals(ActDetailLeaderRecruittmentActivity.class, route(3, 1, 0, 0));
		assertEquals(ActJoinEndActivity.class, route(4, 0, 1, 0));
		assertEquals(ActDetailLeaderRecruitmentEndActivity.class, route(4, 1, 0, 0));
		assertEquals(ActUnderWayActivity.class, route(5, 0, 0, 0));
		assertEquals(ActSignInActivity.class, route(5, 0, 1, 0));
		// Only sign status 1 expects the sign-out screen; 0 and 2 both expect sign-in.
		assertEquals(ActSignOutActivity.class, route(5, 0, 1, 1));
		assertEquals(ActSignInActivity.class, route(5, 0, 1, 2));
		assertEquals(ActDetailLeaderBeginActivity.class, route(5, 1, 0, 0));
		// a joined member of a finished activity sees the result only when logged in
		assertEquals(ActCompleteWithoutLoginActivity.class, route(6, 0, 1, 2));
		// From here on the cache reports a logged-in user, which changes the expected screen for
		// the same inputs as the line above.
		CacheHelper.setToCache("is_logined", "1");
		assertEquals(ActCompleteActivity.class, route(6, 0, 1, 2));
		// A user who is logged in but has not joined still expects the no-login screen.
		assertEquals(ActCompleteWithoutLoginActivity.class, route(6, 0, 0, 0));
		// an unknown sign status of an activity under way counts as finished
		assertEquals(ActCompleteActivity.class, route(5, 0, 1, 9));
		assertEquals(ActDetailLeaderFinishActivity.class, route(6, 1, 0, 0));
		assertEquals(ActTimeOutActivity.class, route(7, 0, 0, 0));
		assertEquals(ActDetailLeaderTimeOutActivity.class, route(7, 1, 0, 0));
		assertEquals(ActCancleActivity.class, route(8, 0, 1, 0));
		assertEquals(ActDetailLeaderCancleActivity.class, route(8, 1, 0, 0));
		// State 2 expects the join screen even with charge auth 1, unlike states 3 to 8.
		assertEquals(ActJoinActivity.class, route(2, 1, 0, 0));
	}
}
