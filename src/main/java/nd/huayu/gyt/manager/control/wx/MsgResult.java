/*
 * Writes a reply XML string to the servlet response as UTF-8 bytes and flushes it.
 */
package nd.huayu.gyt.manager.control.wx;

import javax.servlet.http.HttpServletResponse;

public class MsgResult {
	public static void result(HttpServletResponse response, String xml) throws Exception {
		response.getOutputStream().write(xml.getBytes("UTF-8"));
		response.flushBuffer();
	}
}
