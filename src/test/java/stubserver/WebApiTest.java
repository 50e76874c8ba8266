package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevio.lib.encryption.Des;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.ralrivel.dayi.im.httplayer.global.Configs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A new user over plain HTTP in the DES envelope: code, register, log in. */
public class WebApiTest {
	private StubServers servers;

	@Before
	public void start() throws Exception {
		servers = StubServers.start();
	}

	@After
	public void stop() {
		servers.stop();
	}

	@Test
	public void registerThenLogin() throws Exception {
		String phone = "13812345678";
		JsonObject phase1 = new JsonObject();
		phase1.addProperty("userphone", phone);
		assertEquals(0, post("check_phone", phase1, false).get("result").getAsInt());
		String code = servers.code(phone);
		assertNotNull(code);

		JsonObject wrongCode = phase1.deepCopy();
		wrongCode.addProperty("code", code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", post("check_phone", wrongCode, false).get("message").getAsString());
		JsonObject phase2 = phase1.deepCopy();
		phase2.addProperty("code", code);
		assertEquals(0, post("check_phone", phase2, true).get("result").getAsInt());

		JsonObject reg = new JsonObject();
		reg.addProperty("username", phone);
		reg.addProperty("password", "secret1");
		reg.addProperty("grade", 8);
		JsonObject user = data(post("register", reg, false));
		assertTrue(user.get("uid").getAsString().length() > 0);
		assertEquals(-1, post("register", reg, false).get("result").getAsInt());
		assertEquals(-1, post("check_phone", phase1, false).get("result").getAsInt());

		JsonObject login = new JsonObject();
		login.addProperty("username", phone);
		login.addProperty("password", "secret1");
		assertEquals(user.get("uid"), data(post("login", login, false)).get("uid"));
		login.addProperty("password", "wrong1");
		JsonObject refused = post("login", login, false);
		assertTrue(refused.get("result").getAsInt() < 0);
		assertEquals("用户名或密码错误", refused.get("message").getAsString());
	}

	@Test
	public void uploadIsServedBack() throws Exception {
		byte[] image = {(byte) 0xff, (byte) 0xd8, 13, 10, 0, 42};
		HttpURLConnection c = (HttpURLConnection) new URL(servers.webBase() + "/upload_image.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\nask\r\n--XyZ\r\n"
					+ "Content-Disposition: form-data; name=\"image\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(image);
			out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		String url = data(answer).get("url").getAsString();
		assertTrue(url.startsWith(servers.webBase() + "/files/") && url.endsWith(".jpg"));
		assertArrayEquals(image, new URL(url).openStream().readAllBytes());
	}

	/** Posts the act's request DES-encrypted in the envelope, as the raw body or as the form field data. */
	private JsonObject post(String act, JsonObject req, boolean asForm) throws Exception {
		JsonObject body = req.deepCopy();
		body.addProperty("act", act);
		JsonObject envelope = new JsonObject();
		envelope.addProperty("result", 0);
		envelope.addProperty("message", "");
		envelope.addProperty("data", Des.encryptDES(body.toString(), Configs.desKey));
		String text = asForm ? "data=" + URLEncoder.encode(envelope.toString(), StandardCharsets.UTF_8) : envelope.toString();
		HttpURLConnection c = (HttpURLConnection) new URL(servers.webBase() + "/student_api.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", asForm ? "application/x-www-form-urlencoded" : "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static JsonObject data(JsonObject answer) throws Exception {
		assertEquals(answer.get("message").getAsString(), 0, answer.get("result").getAsInt());
		return JsonParser.parseString(Des.decryptDES(answer.get("data").getAsString(), Configs.desKey)).getAsJsonObject();
	}
}
