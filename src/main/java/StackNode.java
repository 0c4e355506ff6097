/**
 * Stack cell holding one Node, with links to the cells above and below.
 */
class StackNode {
	Node node;
	StackNode up;
  StackNode down;
  
  public StackNode(Node node) {
		this.node = node;
    this.up = null;
    this.down = null;
	}
}
