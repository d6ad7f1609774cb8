/*
 * Holds a reply answer, assigned directly by MsgService in the same package.
 */
package nd.huayu.gyt.wx;

public class BTextMsg {
	String answer;

	public String getAnswer() {
		return answer;
	}
}
