package nd.huayu.gyt.wx;

public class BTextMsg {
	String answer;

	public BTextMsg(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}
}
