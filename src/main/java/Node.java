class Node {
	int letter;
	int start, end;
	int derivative;
	String stage;
	Object[] targets;
	Tray tray;
	int flag;
	
	
	/**
	 * Constructors without end set it to start. Every constructor sets flag to 1.
	 */
	public Node(int letter, int start, int derivative) {
		this.letter = letter;
		this.start = start;
		this.end = start;
		this.derivative = derivative;
		this.stage = null;
		this.targets = null;
		this.tray = null;
		this.flag = 1;
	}
	public Node(int letter, int start, int end, int derivative) {
		this.letter = letter;
		this.start = start;
		this.end = end;
		this.derivative = derivative;
		this.stage = null;
		this.targets = null;
		this.tray = null;
		this.flag = 1;
	}
	public Node(int letter, int start, int derivative, String stage, Object[] targets, Tray tray) {
		this.letter = letter;
		this.start = start;
		this.end = start;
		this.derivative = derivative;
		this.stage = stage;
		this.targets = targets;
		this.tray = tray;
		this.flag = 1;
	}
	public Node(int letter, int start, int derivative, String stage, Object[] targets) {
		this.letter = letter;
		this.start = start;
		this.end = start;
		this.derivative = derivative;
		this.stage = stage;
		this.targets = targets;
		this.tray = null;
		this.flag = 1;
	}
	public Node(int letter, int start, int end, int derivative, String stage, Object[] targets) {
		this.letter = letter;
		this.start = start;
		this.end = end;
		this.derivative = derivative;
		this.stage = stage;
		this.targets = targets;
		this.tray = null;
		this.flag = 1;
	}
    public Node(int letter, int start, int end, int derivative, String stage, Object[] targets, Tray tray) {
    	this.letter = letter;
		this.start = start;
		this.end = end;
		this.derivative = derivative;
		this.stage = stage;
		this.targets = targets;
		this.tray = tray;
		this.flag = 1;
	}
	/**
	 * Only the sign of derivative flips. stage, targets and tray are shared by reference, not
	 * copied.
	 */
	public Node reverse() {
		int letter = this.letter;
		int start = this.start;
		int end = this.end;
		int derivative = -this.derivative;
		return new Node(letter, start, end, derivative, this.stage, this.targets, this.tray);
	}
		
	public String toString() {
		String out = "";
		String let = CubeFaces.getFaceLetter(letter);
		// A start-end range prints as (startX-endX), with X being the face letter.
		if(start!=end)
			out = "("+start+let+"-"+end+let+")";
		else {
			// Start 1 prints the letter alone, start 2 the lower-case letter, and any other start
			// the number followed by the letter.
			if(start==1)      out = CubeFaces.getFaceLetter(letter);
			else if(start==2) out = CubeFaces.getFaceLetterLower(letter);
			else              out = start+CubeFaces.getFaceLetter(letter);
		}
		// -1 adds nothing, 1 adds a prime, and 2 or -2 add a double prime. Any other value adds no
		// suffix.
		if     (derivative==-1)        out = out+"";
		else if(derivative==1)         out = out+"'";
		else if(derivative==2 || derivative==-2) out = out+"''";
		return out;
	}
}
