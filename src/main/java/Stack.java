/**
 * Linked stack of Node values: push links a new cell above top, and pop unlinks top and returns
 * its node, or null when empty.
 */
class Stack {
	StackNode top = null;
  StackNode bottom = null;
  
	public Stack() {
	}
	
	public void push(Node node) {
		StackNode stacknode = new StackNode(node);
		if(top==null) {
      top = stacknode;
      bottom = stacknode;
    }else {
      stacknode.down = top;
      top.up = stacknode;
  		top = stacknode;
    }
	}
  
	public Node pop() {
		if(top==null) return null;
		StackNode stacknode = top;
    top = top.down;
    // Clears the up link so the new top has nothing above it.
    if(top!=null) top.up = null;
		return stacknode.node;
	}
}
