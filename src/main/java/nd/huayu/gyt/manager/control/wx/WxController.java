/*
 * Receives WeChat official-account callbacks at /wx/index. A request carrying echostr is answered
 * with the link check result; any other request must also pass that check before the access token
 * is fetched and the XML body is read. The MsgType field picks the branch: text messages are saved
 * and answered with a text reply, images are downloaded and answered with an image reply, and the
 * other known types get an empty response.
 */
package nd.huayu.gyt.manager.control.wx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nd.huayu.gyt.manager.control.WithoutAuthorization;
import nd.huayu.gyt.manager.util.CfgUtil;
import nd.huayu.gyt.util.Xml;
import nd.huayu.gyt.wx.BTextMsg;
import nd.huayu.gyt.wx.MsgService;
import nd.huayu.gyt.wx.WxCfgService;
import nd.huayu.gyt.wx.impl.MediaServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/wx")
public class WxController {
	@Autowired
	WxCfgService wxCfgService;
	@Autowired
	MsgService msgService;

	@RequestMapping(value = "/index", produces = "application/json;charset=UTF-8")
	@WithoutAuthorization
	String index(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=utf-8");
		//公众号连接验证
		String echostr = request.getParameter("echostr");
		// An echostr parameter marks the connection handshake, so the check result itself becomes
		// the response body.
		if (echostr != null) {
			return CheckLinkController.checkLink(request);
		}
		// An empty check result means the request failed verification, so nothing is processed.
		if ("".equals(CheckLinkController.checkLink(request)))
			return "";
		//获取公众号凭证
		String accessToken = wxCfgService.getAccessToken(CfgUtil.get("wx_cfg", "appid"),
				CfgUtil.get("wx_cfg", "appsecret"));

		//获取微信服务器发起的请求xml数据
		InputStream inputStream = request.getInputStream();
		StringBuilder sb = new StringBuilder();
		InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
		BufferedReader br = new BufferedReader(isr);
		String str = "";
		// readLine drops line breaks, so the XML is joined into one line before parsing.
		while ((str = br.readLine()) != null) {
			sb.append(str);
		}
		String paramXmlStr = sb.toString();
		//8080端口下从参数"0"读取xml
		if (8080 == request.getLocalPort()) {
			paramXmlStr = request.getParameter("0");
		}
		if (paramXmlStr == null)
			return "";

		System.out.println("-========================-----");
		System.out.println(paramXmlStr);
		System.out.println("-========================-----");

		//获取消息类型
		//接收普通消息

		String[] items = {"MsgType"};
		// Only MsgType is parsed here, to choose the branch; each branch parses its own fields
		// again.
		Map<String, String> map = Xml.xmlStr2Map(paramXmlStr, items);
		String msgType = map.get("MsgType");
		if (msgType != null && !"".equals(msgType)) {
			switch (msgType) {
				case "text":
					//文本消息
					String[] textItems = {"ToUserName", "FromUserName", "CreateTime", "MsgType", "Content", "MsgId"};
					Map<String, String> textMap = Xml.xmlStr2Map(paramXmlStr, textItems);
					//保存请求
					BTextMsg msg = msgService.addTextMsg(textMap);
					// The reply content is the answer stored on the saved message.
					String returnXml = msgService.msgReturnText(textMap, msg.getAnswer());
					System.out.println(returnXml);
					//8080端口下直接返回xml
					if (8080 == request.getLocalPort()) {
						return returnXml;
					} else {
						MsgResult.result(response, returnXml);
					}
					break;
				case "image":
					//处理图片信息
					String[] imgItems = {"ToUserName", "FromUserName", "CreateTime", "MsgType", "PicUrl", "MediaId", "MsgId"};
					Map<String, String> imgMap = Xml.xmlStr2Map(paramXmlStr, imgItems);
					// The access token fetched above is used here to download the image by its
					// MediaId.
					MediaServiceImpl mediaServiceImpl = new MediaServiceImpl(accessToken, imgMap.get("MediaId"));
					mediaServiceImpl.downloadMedia(imgMap.get("FromUserName"), imgMap.get("MsgType"));
					String returnXmlImage = msgService.msgReturnImage(imgMap, imgMap.get("MsgType"));
					System.out.println("------------------------------===");
					System.out.println(returnXmlImage);
					MsgResult.result(response, returnXmlImage);
					break;
				// These types are accepted but get no reply, so the method returns "".
				case "voice":
					break;
				case "video":
					break;
				case "shortvideo":
					break;
				case "location":
					break;
				case "link":
					break;
				case "event":
					break;
				default:
					// Any other MsgType value is rejected with an exception.
					throw new Exception("msgType参数类型错误");
			}
		} else {
			throw new Exception("msgType参数未设置");
		}
		return "";
	}
}
