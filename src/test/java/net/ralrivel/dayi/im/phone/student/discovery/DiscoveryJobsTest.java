/*
 * Drives the app's discovery, task and invitation webservice classes directly against the stub
 * servers, each request posting its reply Message to an Inbox that the test reads back with
 * next(). Users are registered straight into the stub's State, and the student helper also
 * installs a UserInfoObject as the app's current user when the student has no invitation code.
 * Each test reads one reply before it sends the next request, so replies match requests by order.
 */
package net.ralrivel.dayi.im.phone.student.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.qualatia.dayi.TestServers;
import com.qualatia.dayi.TestServers.Inbox;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.home.dataobject.AdvertDataObject;
import net.ralrivel.dayi.im.httplayer.both.home.webservice.GetAdvertList;
import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteRegUserDataObject;
import net.ralrivel.dayi.im.httplayer.both.invitation.webservice.InvitationService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.task.Task;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyTaskDone;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PagedRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetMyTaskList;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.TaskReceiveAwardsRequest;
import net.ralrivel.dayi.im.phone.student.invitation.controller.BackImageResponse;
import net.ralrivel.dayi.im.phone.student.invitation.controller.GetBackImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** Discovery, tasks and invitations through the app's webservice classes and the stub. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
	/**
	 * The Robolectric application context, passed to every request class below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test method, so each test reads replies from its own
	 * inbox.
	 */
	private final Inbox inbox = new Inbox();

	@Test
	@SuppressWarnings("unchecked")
	public void discoveryShowsTheCarouselAndTheFirstActivity() throws Exception {
		String web = TestServers.get().webBase();
		new GetAdvertList(inbox, app).StartRequest();
		// GetAdvertList puts a List<AdvertDataObject> in obj, so the unchecked cast is suppressed
		// at the method level.
		List<AdvertDataObject> adverts = (List<AdvertDataObject>) inbox.next().obj;
		assertEquals(web + "/images/advert1.png", adverts.get(0).getImages());
		new GetEventTitleService(inbox, app).StartRequest();
		assertEquals("邀请好友领金豆", ((EventTitleResponse) inbox.next().obj).getActivityName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anInvitationTaskPaysItsAwardOnce() throws Exception {
		// Registered without a code, so the inviter also becomes the app's current user.
		State.User inviter = student("13900003001", null);
		PagedRequestDataObject page = new PagedRequestDataObject();
		page.setUid(inviter.uid);
		new GetMyTaskList(inbox, app).StartRequest(page);
		// Before anyone registers with the inviter's code, the first task is only obtained, and
		// claiming task "1" is refused with a negative arg2.
		assertEquals(State.TASK_OBTAINED, ((List<Task>) inbox.next().obj).get(0).getStatus());
		assertTrue(receive("1").arg2 < 0);

		// A second student carrying the inviter's code moves the task to waiting for its award;
		// the returned user isn't needed.
		student("13900003002", inviter.inviteCode);
		new GetMyTaskList(inbox, app).StartRequest(page);
		assertEquals(State.TASK_WAIT_AWARD, ((List<Task>) inbox.next().obj).get(0).getStatus());
		// The first claim succeeds with arg2 0 and pays 20 gold beans, both in the reply and on
		// the inviter's stub record. The repeat claim is refused and the count stays at 20.
		Message award = receive("1");
		assertEquals(0, award.arg2);
		assertEquals("20", ((MyTaskDone) award.obj).getGoldBean());
		assertEquals(20, inviter.goldCount);
		assertTrue(receive("1").arg2 < 0);
		assertEquals(20, inviter.goldCount);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myInvitationListsTheUsersRegisteredWithMyCode() throws Exception {
		State.User inviter = student("13900003101", null);
		State.User friend = student("13900003102", inviter.inviteCode);
		student("13900003103", null);
		// Of three students, only one registered with the inviter's code, so exactly that friend
		// comes back.
		new InvitationService(inbox, app).queryInvitedRegUser(inviter.uid);
		List<QueryInviteRegUserDataObject> users = (List<QueryInviteRegUserDataObject>) inbox.next().obj;
		assertEquals(1, users.size());
		assertEquals(friend.nickname, users.get(0).getNickName());
		new GetBackImageService(inbox, app).StartRequest();
		assertEquals(TestServers.get().webBase() + "/images/invite_bg.png", ((BackImageResponse) inbox.next().obj).getBgImage());
	}

	/**
	 * Claims the award of taskId and returns the reply, where arg2 is 0 on success and negative on
	 * refusal.
	 */
	private Message receive(String taskId) throws Exception {
		new TaskReceiveAwardsRequest(inbox, app).StartRequest(taskId);
		return inbox.next();
	}

	/** A registered student; one without an invitation code also signs in on the app side. */
	private State.User student(String phone, String inviteCode) throws Exception {
		// The stub's own user record is returned, so the test can read goldCount and inviteCode
		// from it directly.
		State.User u = TestServers.get().state.register(phone, "secret1");
		u.inviteCodeForReg = inviteCode;
		// Only code-less students become the app user, so registering friends afterwards leaves
		// the inviter signed in.
		if (inviteCode == null) {
			UserInfoObject me = new UserInfoObject();
			me.setUid(u.uid);
			me.setInviteCode(u.inviteCode);
			UserInfoObject.setUserInfoObject(me);
		}
		return u;
	}
}
