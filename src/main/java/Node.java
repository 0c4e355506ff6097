/**
 * Records a letter index, a start-to-end range, a signed turns count and optional stage, targets
 * and tray references. toString renders it in a compact notation using letters from CubeFaces.
 * Constructors that take no end set end to start, and constructors that take no tray leave it
 * null. Every constructor sets flag to 1.
 */
class Node {
	int letter;
	int start, end;
	int turns;
	String stage;
	Object[] targets;
	Tray tray;
	int flag;
	
	
	/**
	 * With end equal to start, toString prints a single value instead of a range.
	 */
	public Node(int letter, int start, int turns) {
		this.letter = letter;
		this.start = start;
		this.end = start;
		this.turns = turns;
		this.stage = null;
		this.targets = null;
		this.tray = null;
		this.flag = 1;
	}
	public Node(int letter, int start, int end, int turns) {
		this.letter = letter;
		this.start = start;
		this.end = end;
		this.turns = turns;
		this.stage = null;
		this.targets = null;
		this.tray = null;
		this.flag = 1;
	}
	public Node(int letter, int start, int turns, String stage, Object[] targets, Tray tray) {
		this.letter = letter;
		this.start = start;
		this.end = start;
		this.turns = turns;
		this.stage = stage;
		this.targets = targets;
		this.tray = tray;
		this.flag = 1;
	}
	public Node(int letter, int start, int turns, String stage, Object[] targets) {
		this.letter = letter;
		this.start = start;
		this.end = start;
		this.turns = turns;
		this.stage = stage;
		this.targets = targets;
		this.tray = null;
		this.flag = 1;
	}
	public Node(int letter, int start, int end, int turns, String stage, Object[] targets) {
		this.letter = letter;
		this.start = start;
		this.end = end;
		this.turns = turns;
		this.stage = stage;
		this.targets = targets;
		this.tray = null;
		this.flag = 1;
	}
    /**
     * reverse builds its copy with this form, so flag is reset to 1 rather than carried over.
     */
    public Node(int letter, int start, int end, int turns, String stage, Object[] targets, Tray tray) {
    	this.letter = letter;
		this.start = start;
		this.end = end;
		this.turns = turns;
		this.stage = stage;
		this.targets = targets;
		this.tray = tray;
		this.flag = 1;
	}
	/**
	 * Only the sign of turns flips. stage, targets and tray are shared by reference, not
	 * copied.
	 */
	public Node reverse() {
		int letter = this.letter;
		int start = this.start;
		int end = this.end;
		int turns = -this.turns;
		return new Node(letter, start, end, turns, this.stage, this.targets, this.tray);
	}
		
	public String toString() {
		String out = "";
		String let = CubeFaces.getFaceLetter(letter);
		// A range prints both ends, e.g. with letter X, start 2 and end 3 give (2X-3X).
		if(start!=end)
			out = "("+start+let+"-"+end+let+")";
		else {
			// For a single value, 1 gives the upper-case letter, 2 the lower-case letter, and any
			// other number is prefixed, e.g. 3X.
			if(start==1)      out = CubeFaces.getFaceLetter(letter);
			else if(start==2) out = CubeFaces.getFaceLetterLower(letter);
			else              out = start+CubeFaces.getFaceLetter(letter);
		}
		// turns -1 adds no mark, 1 adds one prime and ±2 add two; any other value also adds
		// nothing.
		if     (turns==-1)        out = out+"";
		else if(turns==1)         out = out+"'";
		else if(turns==2 || turns==-2) out = out+"''";
		return out;
	}
}
