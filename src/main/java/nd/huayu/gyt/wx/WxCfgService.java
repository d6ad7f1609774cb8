/*
 * Fetches an access token by reading the access_token field from the JSON returned by the
 * configured API's /cgi-bin/token endpoint.
 */
package nd.huayu.gyt.wx;

import java.net.URL;

import nd.huayu.gyt.manager.util.CfgUtil;

import org.springframework.stereotype.Service;

import com.fasterxml.jackson.databind.ObjectMapper;

@Service
public class WxCfgService {
	public String getAccessToken(String appid, String appsecret) throws Exception {
		// If the reply lacks access_token, get returns null and asText throws a
		// NullPointerException.
		return new ObjectMapper().readTree(new URL(CfgUtil.get("wx_cfg", "api") + "/cgi-bin/token?grant_type=client_credential&appid=" + appid
				+ "&secret=" + appsecret)).get("access_token").asText();
	}
}
