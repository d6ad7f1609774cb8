/*
 * Runs the app on a random port beside a Python stub of the API started on port 9000, then posts
 * messages to /wx/index and checks the echo reply, a text reply, null bodies for an altered
 * signature or an event message, and the image download. post wraps each body in an xml element
 * with sender u1.
 */
package nd.huayu.gyt.manager.control.wx;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WxControllerTest {
	@Autowired
	TestRestTemplate rest;

	@BeforeAll
	static void startApi() throws Exception {
		// The stub process is destroyed by a JVM shutdown hook rather than after the tests.
		Runtime.getRuntime().addShutdownHook(new Thread(new ProcessBuilder("python3", "stubs/wx_api.py", "9000").start()::destroy));
	}

	String signed = "/wx/index?timestamp=1&signature=4b2ceddb9205a4b61815f2daf333c61da7b4999a&nonce=n1";

	String post(String url, String xml) {
		return rest.postForObject(url, "<xml><FromUserName>u1</FromUserName>" + xml + "</xml>", String.class);
	}

	@Test
	void checkLink() {
		assertEquals("e1", rest.getForObject(signed + "&echostr=e1", String.class));
	}

	@Test
	void text() {
		assertTrue(post(signed, "<MsgType>text</MsgType>").contains("<ToUserName>u1</ToUserName>"));
		// Appending 2 changes the signature, so the request must get no body.
		assertEquals(null, post(signed + "2", "<MsgType>text</MsgType>"));
		assertEquals(null, post(signed, "<MsgType>event</MsgType>"));
	}

	@Test
	void image() throws Exception {
		assertTrue(post(signed, "<MsgType>image</MsgType><MediaId>m1</MediaId>").contains("<MediaId>m1</MediaId>"));
		// Files.mismatch returns -1 only when both files are byte-identical, so the download must
		// match the stub's file.
		assertEquals(-1, Files.mismatch(Path.of("stubs/media/m1"), Path.of("media/u1/image/m1")));
	}
}
