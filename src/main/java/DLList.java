/**
 * Dots sit between nodes, and curr is a cursor that moves over them.
 */
class DLList {
  Dot head, tail, curr;
  int flag = 0;
  
  public DLList() {
    Dot dot = new Dot(); // inserts a dot
    head = dot;
    tail = dot;
    curr = dot; // points to this dot
  }

  /**
   * Appends after the cursor. Any dots beyond curr are unlinked, and the new dot becomes the tail.
   */
  public void add(Node left) {
    Dot dot = new Dot(); // inserts a dot
    dot.counter = curr.counter+1; // one more than last one
    dot.left = left; // node in the left part of the dot
    curr.right = left;
    curr.nextDot = dot;
    dot.prevDot = curr;
    curr = dot;
    tail = dot;
  }
  /**
   * At the last dot this returns its right node, which is null until add runs, and the cursor
   * stays.
   */
  public Node next() { // node is returned
    Node node = curr.right; // we take this element
    if(curr.nextDot==null) ; // we dont do anything -we stay over the same dot
    else curr = curr.nextDot;
    return node; // and node is returned
  }
  /**
   * At the head this returns its left node, which is null.
   */
  public Node prev() {
    Node node = curr.left;
    if(curr.prevDot==null) ;
    else curr = curr.prevDot;
    return node;
  }
}
