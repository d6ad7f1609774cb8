/*
 * Answers a signature check by recomputing the SHA-1 of the configured token, timestamp and nonce,
 * and echoing echostr only on a match, else an empty string.
 */
package nd.huayu.gyt.manager.control.wx;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import javax.servlet.http.HttpServletRequest;

import nd.huayu.gyt.manager.util.CfgUtil;

public class CheckLinkController {
	public static String checkLink(HttpServletRequest request) throws Exception {
		String[] items = {CfgUtil.get("wx_cfg", "token"), request.getParameter("timestamp"), request.getParameter("nonce")};
		// Sorting fixes the concatenation order before hashing; a missing timestamp or nonce is
		// null and makes the sort throw.
		Arrays.sort(items);
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", items).getBytes("UTF-8"));
		// HexFormat.of gives lowercase hex, so an uppercase signature fails the equals check.
		return HexFormat.of().formatHex(digest).equals(request.getParameter("signature")) ? request.getParameter("echostr") : "";
	}
}
