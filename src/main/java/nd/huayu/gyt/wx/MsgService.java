/*
 * Builds reply XML from a parsed incoming message map; addTextMsg supplies the configured answer,
 * and the text and image builders append their bodies to a shared header and close the xml
 * element.
 */
package nd.huayu.gyt.wx;

import java.util.Map;

import nd.huayu.gyt.manager.util.CfgUtil;

import org.springframework.stereotype.Service;

@Service
public class MsgService {
	public BTextMsg addTextMsg(Map<String, String> map) {
		BTextMsg msg = new BTextMsg();
		msg.answer = CfgUtil.get("wx_cfg", "answer");
		return msg;
	}

	public String msgReturnText(Map<String, String> map, String content) {
		return head(map, "text") + "<Content><![CDATA[" + content + "]]></Content></xml>";
	}

	public String msgReturnImage(Map<String, String> map, String msgType) {
		return head(map, msgType) + "<Image><MediaId>" + map.get("MediaId") + "</MediaId></Image></xml>";
	}

	/**
	 * Swaps sender and receiver so the reply returns to the sender, and stamps CreateTime in whole
	 * seconds, so 12345 ms becomes 12.
	 */
	String head(Map<String, String> map, String msgType) {
		return "<xml><ToUserName>" + map.get("FromUserName") + "</ToUserName><FromUserName>" + map.get("ToUserName")
				+ "</FromUserName><CreateTime>" + System.currentTimeMillis() / 1000 + "</CreateTime><MsgType>" + msgType + "</MsgType>";
	}
}
