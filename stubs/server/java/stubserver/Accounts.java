/*
 * The stub server's account endpoints: the phone code, registration, log-in, the password page,
 * and the pick lists of the registration form.
 */
package stubserver;

import static stubserver.VolunteerServer.list;
import static stubserver.VolunteerServer.status;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class Accounts {
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The registration form's fields, as the app names them. */
	static final String[] FORM = { "volunteer_sex", "volunteer_birthday", "volunteer_national_id",
			"volunteer_origin", "volunteer_idcard_id", "volunteer_idcard_detail", "volunteer_political_id",
			"volunteer_volk_id", "volunteer_tele", "volunteer_qq", "volunteer_wb", "volunteer_region_id",
			"volunteer_detail_addr", "volunteer_job_id", "volunteer_edu_id", "volunteer_school",
			"volunteer_service_cate", "volunteer_cate", "volunteer_graduation_date", "volunteer_student_id",
			"volunteer_student" };

	static void register(final VolunteerServer server) {
		server.on("commit", "commit_phone_validate", r -> {
			String phone = r.get("phone_number");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return status("0", "请输入正确的手机号码");
			}
			// the password page asks a code for a registered phone, the registration for a new one
			boolean registered = server.store.first("volunteer", "volunteer_phone", phone) != null;
			if ("find_pwd".equals(r.get("purpose")) != registered) {
				return status("0", registered ? "该手机号已注册" : "该手机号未注册");
			}
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			server.store.table("phone_code").removeAll(server.store.where("phone_code", "phone", phone));
			server.store.table("phone_code").add(Store.row("phone", phone, "code", code));
			// the SMS that would carry it is a device the server can't reach
			server.out.println("phone code for " + phone + ": " + code);
			return status("1", "验证码已发送");
		});

		server.on("commit", "commit_user_register", r -> {
			Store store = server.store;
			String phone = r.get("phone_number");
			Map<String, String> code = store.first("phone_code", "phone", phone);
			String nick = r.get("volunteer_nick_name");
			if (code == null || !code.get("code").equals(r.get("phone_validate_code"))) {
				return status("0", "验证码错误");
			}
			if (nick == null || nick.isEmpty() || empty(r.get("volunteer_psw"))) {
				return status("0", "昵称和密码不能为空");
			}
			if (store.first("volunteer", "volunteer_nick_name", nick) != null) {
				return status("0", "该昵称已被使用");
			}
			if (store.first("volunteer", "volunteer_phone", phone) != null) {
				return status("0", "该手机号已注册");
			}
			Map<String, String> volunteer = Store.row("volunteer_nick_name", nick, "volunteer_psw",
					r.get("volunteer_psw"), "volunteer_real_name", r.get("volunteer_real_name"),
					"volunteer_phone", phone, "volunteer_email", r.get("volunteer_email"), "volunteer_icon", "",
					"volunteer_type", "0", "volunteer_org_id", "", "volunteer_servtime", "0",
					"volunteer_credits", "0", "volunteer_credits_activity", "0", "volunteer_start", "0",
					"volunteer_create_time", Store.now(), "status", "1");
			for (String field : FORM) {
				volunteer.put(field, r.get(field) == null ? "" : r.get(field));
			}
			store.insert("volunteer", volunteer);
			store.table("phone_code").remove(code);
			return status("1", "注册成功，请登录");
		});

		server.on("api", "login_check", r -> {
			Map<String, String> volunteer = login(server.store, r);
			if (volunteer == null) {
				return status("0", "用户名或密码错误");
			}
			Map<String, Object> answer = status("1", "登录成功");
			answer.put("volunteer_type", volunteer.get("volunteer_type"));
			answer.put("level", "LV" + (1 + Integer.parseInt(volunteer.get("volunteer_credits")) / 100));
			answer.put("to_my_help_count", String.valueOf(AskHelp.listed(server.store, "to_volunteer_id",
					volunteer.get("id")).size()));
			answer.put("from_my_help_count", String.valueOf(AskHelp.listed(server.store, "from_volunteer_id",
					volunteer.get("id")).size()));
			answer.put("volunteer", open(volunteer));
			return answer;
		});

		server.on("api", "find_pwd", r -> {
			String phone = r.get("phone_number");
			String message = "";
			if (phone != null) {
				Map<String, String> volunteer = server.store.first("volunteer", "volunteer_phone", phone);
				Map<String, String> code = server.store.first("phone_code", "phone", phone);
				if (volunteer == null) {
					message = "该手机号未注册";
				} else if (code == null || !code.get("code").equals(r.get("phone_validate_code"))) {
					message = "验证码错误";
				} else if (empty(r.get("volunteer_psw"))) {
					message = "新密码不能为空";
				} else {
					volunteer.put("volunteer_psw", r.get("volunteer_psw"));
					server.store.table("phone_code").remove(code);
					message = "密码已重设，请用新密码登录";
				}
			}
			return new VolunteerServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>找回密码</title></head><body>"
					+ "<h3>找回密码</h3><p>" + message + "</p>"
					+ "<form method=\"post\" action=\"/commit.php/commit_phone_validate\" target=\"code\">"
					+ "<input type=\"hidden\" name=\"purpose\" value=\"find_pwd\">"
					+ "<p>手机号码 <input name=\"phone_number\"> <button>获取验证码</button></p></form>"
					+ "<form method=\"post\" action=\"/api.php/find_pwd\">"
					+ "<p>手机号码 <input name=\"phone_number\"></p><p>验证码 <input name=\"phone_validate_code\"></p>"
					+ "<p>新密码 <input type=\"password\" name=\"volunteer_psw\"></p><p><button>重设密码</button></p>"
					+ "</form><iframe name=\"code\" style=\"border:0;height:40px\"></iframe></body></html>");
		});

		server.on("commit", "commit_person_info", r -> {
			Map<String, String> volunteer = server.store.byId("volunteer", r.id("volunteer_id"));
			if (volunteer == null) {
				return status("0", "用户不存在");
			}
			String nick = r.get("volunteer_nick_name");
			Map<String, String> holder = server.store.first("volunteer", "volunteer_nick_name", nick);
			if (nick != null && (nick.isEmpty() || (holder != null && holder != volunteer))) {
				return status("0", nick.isEmpty() ? "昵称不能为空" : "该昵称已被使用");
			}
			if (r.get("volunteer_psw") != null) {
				if (!volunteer.get("volunteer_psw").equals(r.get("volunteer_psw_old"))) {
					return status("0", "原密码错误");
				}
				if (empty(r.get("volunteer_psw"))) {
					return status("0", "新密码不能为空");
				}
			}
			for (String field : new String[] { "volunteer_nick_name", "volunteer_real_name", "volunteer_phone",
					"volunteer_email", "volunteer_icon", "volunteer_psw" }) {
				if (r.get(field) != null) {
					volunteer.put(field, r.get(field));
				}
			}
			return status("1", "修改成功");
		});

		server.on("api", "get_order_region", r -> list("province".equals(r.get("type"))
				? server.store.where("region", "level", "1")
				: server.store.where("region", "region_pid", r.get("region_id"))));

		String[][] lists = { { "get_national", "national" }, { "get_idcard", "idcard" },
				{ "get_political", "political" }, { "get_volk", "volk" }, { "get_education", "education" },
				{ "get_vservice_cate", "vservice_cate" }, { "get_volunteer_cate", "volunteer_cate" },
				{ "get_volunteer_job", "volunteer_job" } };
		for (final String[] pick : lists) {
			server.on("api", pick[0], r -> list(server.store.table(pick[1])));
		}
	}

	static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	/** The volunteer whose nick name and password the request gives, or null. */
	static Map<String, String> login(Store store, VolunteerServer.Request r) {
		Map<String, String> volunteer = store.first("volunteer", "volunteer_nick_name", r.get("volunteer_nick_name"));
		return volunteer != null && volunteer.get("volunteer_psw").equals(r.get("volunteer_psw")) ? volunteer : null;
	}

	/** A volunteer as the app may see it: every field but the password. */
	static Map<String, String> open(Map<String, String> volunteer) {
		Map<String, String> shown = new LinkedHashMap<String, String>(volunteer);
		shown.remove("volunteer_psw");
		return shown;
	}
}
