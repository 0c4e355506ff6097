/**
 * Cell of DLList, linked to neighbouring cells and holding the node on each side.
 */
class Dot{
  Node left = null;
  Node right = null;
  Dot prevDot = null;
  Dot nextDot = null;
  int counter = 0;
}
