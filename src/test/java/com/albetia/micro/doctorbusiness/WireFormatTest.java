/*
 * Checks the wire rules that requests rely on through Base64Utils, GetPostUtils and ModelUtils,
 * and the account error codes the screen tests don't reach. The number passed to Base64Utils acts
 * as a count of passes: 0 leaves text as is, and 2 equals standard unbroken Base64 applied twice.
 * A local HttpServer captures raw POST bodies to show that empty parameters still go out as valid
 * JSON. Account codes come from calling UserDataManger directly against the backend and reading
 * them with JsonParse.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.UserInfoModel;
import com.albetia.utils.model.AbsNameValueModel;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 每个业务都依赖的规则：请求/应答的 Base64 编码、ModelUtils 解析返回码，以及账号页面区分的服务器返回码
public class WireFormatTest extends BackendTestBase {

	@Test
	public void base64RoundsRoundTripWithoutLineBreaks() {
		String text = "{\"nick_name\":\"悦康推拿馆\",\"address\":\"南京市玄武区中山路1号，二楼靠窗的那一间\"}";
		// Zero passes return the text unchanged.
		assertEquals(text, Base64Utils.encode(text, 0));
		assertEquals(text, Base64Utils.decode(Base64Utils.encode(text, 3), 3));
		// 服务器按不换行的标准 Base64 解码：长文本也不能折行
		String once = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
		// The expected value uses Java's basic encoder, which adds no line breaks; the
		// twice-encoded text runs well past 76 characters, where a MIME encoder would wrap.
		assertEquals(Base64.getEncoder().encodeToString(once.getBytes(StandardCharsets.UTF_8)),
				Base64Utils.encode(text, 2));
	}

	/** 没有参数的请求发出 {}，元素都没有键值对的数组发出 [] */
	@Test
	public void emptyParametersAreSentAsValidJson() throws Exception {
		List<String> bodies = Collections.synchronizedList(new ArrayList<>());
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		capture.createContext("/", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Length -1 sends the 200 with no body, so each client call gets an empty reply.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		capture.start();
		String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/";
		GetPostUtils.getDataByPostEnstry(url, new HashMap<String, String>());
		AbsNameValueModel empty = new AbsNameValueModel() {
			@Override
			public List<BasicNameValuePair> getNameValueList() {
				return new ArrayList<>();
			}
		};
		// The plain parameter map is null and the one photos entry has no pairs; the final 2
		// matches the two passes the assertion below expects.
		GetPostUtils.getDataByPostWithArray(url, null, Collections.singletonMap("photos", Arrays.asList(empty)), 2);
		capture.stop(0);
		// The first body is exactly the form field para holding the URL-encoded, twice-encoded
		// "{}"; the second is checked with contains since the array call may send more.
		assertEquals("para=" + URLEncoder.encode(Base64Utils.encode("{}", 2), "UTF-8"), bodies.get(0));
		assertTrue(bodies.get(1).contains(Base64Utils.encode("{\"photos\":[]}", 2)));
	}

	@Test
	public void modelUtilsFillsOnCode100EmptyOnOtherCodeNullOnBadJson() {
		// The nickname travels Base64-encoded once, and the filled model returns it decoded.
		String name = Base64Utils.encode("小明", 1);
		UserInfoModel ok = ModelUtils.getModel("code", "result", UserInfoModel.class,
				"{\"code\":\"100\",\"result\":{\"nick_name\":\"" + name + "\"}}", true);
		assertEquals("小明", ok.getNick_name());
		UserInfoModel refused = ModelUtils.getModel("code", "result", UserInfoModel.class,
				"{\"code\":\"106\",\"result\":{\"nick_name\":\"" + name + "\"}}", true);
		// A code other than 100 still gives a model, left unfilled, while unparseable or null
		// replies give null.
		assertNull(refused.getNick_name());
		assertNull(ModelUtils.getModel("code", "result", UserInfoModel.class, "<html>", true));
		assertNull(ModelUtils.getModel("code", "result", UserInfoModel.class, null, true));
	}

	/** 登录、注册、找回密码页各自区分的返回码中，界面测试没有走到的那些 */
	@Test
	public void accountErrorCodes() {
		// 登录：103 未注册（提示手机号错误），104 账号审核中
		assertEquals(103, code(UserDataManger.login("0", "0", "", "0", NEW_PHONE, PASSWORD)));
		// Setting locked to "1" on the seeded plain account makes login answer 104.
		server.user(PLAIN_PHONE).put("locked", "1");
		assertEquals(104, code(UserDataManger.login("0", "0", "", "0", PLAIN_PHONE, PASSWORD)));
		// 注册：106 号码已注册，105 验证码过期
		assertEquals(106, code(UserDataManger.regist("000000", "", "0", PLAIN_PHONE, PASSWORD)));
		assertEquals(100, code(UserDataManger.getVerifyCode(NEW_PHONE)));
		// Setting every stored code's expires to "0" makes the code just sent count as expired.
		expireCodes();
		assertEquals(105, code(UserDataManger.regist(server.lastCode(NEW_PHONE), "", "0", NEW_PHONE, PASSWORD)));
		// 找回密码：104 未注册，105 验证码错误，106 验证码过期
		assertEquals(104, code(UserDataManger.updatePwd("000000", PASSWORD, NEW_PHONE)));
		assertEquals(105, code(UserDataManger.updatePwd("000000", PASSWORD, SHOP_PHONE)));
		assertEquals(100, code(UserDataManger.getVerifyCode(SHOP_PHONE)));
		expireCodes();
		assertEquals(106, code(UserDataManger.updatePwd(server.lastCode(SHOP_PHONE), PASSWORD, SHOP_PHONE)));
	}

	private void expireCodes() {
		for (Map<String, String> c : server.rows("codes")) {
			c.put("expires", "0");
		}
	}

	private static int code(String reply) {
		return JsonParse.getResponceCode(reply);
	}
}
