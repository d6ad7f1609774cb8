/*
 * Downloads one media item from the configured API's /cgi-bin/media/get endpoint into
 * media/<sender>/<type>/<mediaId>, using the token and id fixed at construction.
 */
package nd.huayu.gyt.wx.impl;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import nd.huayu.gyt.manager.util.CfgUtil;

public class MediaServiceImpl {
	String accessToken;
	String mediaId;

	public MediaServiceImpl(String accessToken, String mediaId) {
		this.accessToken = accessToken;
		this.mediaId = mediaId;
	}

	public void downloadMedia(String fromUserName, String msgType) throws Exception {
		// createDirectories accepts existing directories, so repeated downloads reuse the path,
		// and Files.write then replaces any earlier file with the same mediaId.
		Path dir = Files.createDirectories(Path.of("media", fromUserName, msgType));
		Files.write(dir.resolve(mediaId), new URL(CfgUtil.get("wx_cfg", "api") + "/cgi-bin/media/get?access_token=" + accessToken + "&media_id="
				+ mediaId).openStream().readAllBytes());
	}
}
