import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A small cube of the puzzle. colors, positions and weights are parallel per-axis arrays of length
 * 3. compareTo orders cubes by ascending depth, so depth must be refreshed with updateDepth before
 * sorting.
 */
class CubeModel implements Comparable {
  Vector3[] vertices;
  Face[] faces;
  int[] colors;
  int[] positions;
  int[] weights; 
  int    type;     // How many weights differ from 1
  double depth;    // Z coordinate of center
  boolean selected = false;
  boolean showOutline = false;
  boolean moved = false;

  /** constructor for a single cube, scaled and translated */
  public CubeModel(Vector3 position, int scale) {
    // Create the vertices 
    vertices = new Vector3[8];
    faces = new Face[6];
    colors = new int[3];
    positions = new int[3];
    weights = new int[3];
    
    // All eight corners are created once and shared by the faces below, so moving a vertex object
    // moves every face that uses it.
    vertices[0] = new Vector3(-1.0, -1.0, -1.0);// 0
    vertices[1] = new Vector3( 1.0, -1.0, -1.0);// 1
    vertices[2] = new Vector3( 1.0, -1.0, +1.0);// 2
    vertices[3] = new Vector3(-1.0, -1.0, +1.0);// 3

    vertices[4] = new Vector3(-1.0, 1.0, -1.0); // 4
    vertices[5] = new Vector3( 1.0, 1.0, -1.0); // 5
    vertices[6] = new Vector3( 1.0, 1.0, +1.0); // 6
    vertices[7] = new Vector3(-1.0, 1.0, +1.0); // 7

    // Create the faces 
    faces[0] = new Face(vertices[0], vertices[4], vertices[5], vertices[1]);
    faces[1] = new Face(vertices[2], vertices[6], vertices[7], vertices[3]);
    faces[2] = new Face(vertices[3], vertices[7], vertices[4], vertices[0]);
    faces[3] = new Face(vertices[1], vertices[5], vertices[6], vertices[2]);
    faces[4] = new Face(vertices[3], vertices[0], vertices[1], vertices[2]);
    faces[5] = new Face(vertices[4], vertices[7], vertices[6], vertices[5]);

    // Define Face colors 
    faces[0].kind = CubeFaces.F;
    faces[1].kind = CubeFaces.B;
    faces[2].kind = CubeFaces.L;
    faces[3].kind = CubeFaces.R;
    faces[4].kind = CubeFaces.U;
    faces[5].kind = CubeFaces.D;

    // Scale and translate
    for (int i=0; i<8; i++) {
      // Scaling comes before translation, so the position is not multiplied by scale.
      vertices[i].scale(scale);
    }
    translate(position);
  }

  /** Translate cube */
  public void translate(Vector3 offset) {
    for (int i = 0; i < vertices.length; i++) {
      vertices[i].plus(offset);
    }
  }


  /** Count number of weights that are not 1. */
  public void updateType() {
    // A type of 0 means every weight is 1, and draw then skips the cube entirely.
    type = 0;
    for (int i=0; i<weights.length; i++) {
      if (weights[i] != 1) type += 1;
    }
  }

  /** Find position of a face on a Surface cube */
  public int findPosition(int n, int face) {
    // Positions run from 1 to n along each axis. When the cube holds the opposite face's code, the
    // position is mirrored: with n=3, position 1 seen from the opposite side is 3. Returns -1 if
    // neither the face nor its opposite is among the colors.
    for (int i=0; i<3; i++) {
      if (colors[i] == face) return (positions[i]);
      if (colors[i] == CubeConstants.oppositeFace(face)) {
	return (n+1) - positions[i];
      }
    }
    return (-1);
  }

  /** Is this surface cube in its final position? Check triplets
   */
  public boolean isComplete(int n) {
    // Even n has no centre layer, so this is never true. For odd n, one color must sit at position
    // 1 and the other two at (n+1)/2, e.g. 2 when n=3.
    if ((n % 2) == 0) return false;
    if (findPosition(n,colors[0]) == 1 && 
	findPosition(n,colors[1]) == ((n+1)/2) && 
	findPosition(n,colors[2]) == ((n+1)/2) ) return true;
	if (findPosition(n,colors[1]) == 1 && 
	findPosition(n,colors[0]) == ((n+1)/2) && 
	findPosition(n,colors[2]) == ((n+1)/2) ) return true;
	if (findPosition(n,colors[2]) == 1 && 
	findPosition(n,colors[0]) == ((n+1)/2) && 
	findPosition(n,colors[1]) == ((n+1)/2) ) return true;
	return false;
  }

  /** Spin face colors if cube is in the rotated part
   */
  public void spin(Node node, int n) {
    int face     = node.letter;
    int start     = node.start;
    int end     = node.end;
    int turns     = node.turns;
    for (int i=0; i<colors.length; i++) {
      // Check if this cube is in the rotated layers
      if (colors[i]==face && (positions[i]<start || positions[i] >end)) return;
      if (colors[i]==CubeConstants.oppositeFace(face) && (positions[i]<n+1-end || positions[i] >n+1-start)) return;
    }
    for (int i=0; i<colors.length; i++) {
	colors[i] = CubeFaces.rotateFace(face,colors[i],turns);
    }
  }

  /** Update depth, used for sorting cubes */
  public void updateDepth() {
    // This is the mean of all current vertices, so it stays valid after subdivide changes their
    // number.
    depth = getCenter().z;
  }

  /** Get visibility information for each face */
  public void updateFaces(Mapping mapping) {
    for (int i=0; i<faces.length; i++) {
      faces[i].updateVisibility(mapping);
    }
  }

  /** get cube center */
  public Vector3 getCenter() {
    int nPoints = vertices.length;
    double xm = 0, ym = 0, zm = 0;
    for (int i = 0; i < nPoints; i++) {
      xm += vertices[i].x; ym += vertices[i].y; zm += vertices[i].z;
    }
    return (new Vector3(xm / nPoints, ym / nPoints, zm / nPoints));
  }

  /** get product of all Face-codes of the faces */
  public int getFaceCodeProduct() {
    // Face codes are distinct primes, so the product identifies which codes are present. For the
    // six starting faces it is 440501909, which fits in an int.
    int product=1;
    for (int i=0; i<faces.length; i++) {
      product *= faces[i].kind;
    }
    return product;
  }

  /** Compare two cubes by depth, used for sorting cubes */
  public int compareTo(Object o) {
    // -1 if smaller, 0 if the same, 1 if greater than o.
    if (depth < ((CubeModel)o).depth) return -1;
    if (depth > ((CubeModel)o).depth) return 1;
    return 0;
  }

  /** transform all vertices of cube */
  public void transform( Vector3 xUnit, Vector3 yUnit, Vector3 zUnit) {
    for (int i = 0; i < vertices.length; i++) {
      vertices[i].transform(xUnit, yUnit, zUnit);
    }
    // Face depths are recomputed only after every vertex has moved, so they reflect the new
    // coordinates.
    for (int i = 0; i < faces.length; i++) {
      faces[i].computeDepth();
    }
  }

  /** draw all faces of cube */
  public void draw(Graphics2D g, Mapping mapping, CubeColors cubeColors) {
    if (type == 0) return;
    for (int i=0; i<faces.length; i++) {
      Face face=faces[i];
      face.draw(g, mapping, cubeColors);
      if (showOutline) face.draw_outline(g, mapping);
    }
  }

  /** write all faces of cube to image */
  public void paintTo(BufferedImage im, Mapping mapping) {
    // Only the first six faces are painted. After subdivide these are the inset color faces,
    // because subdivide stores them first.
    for (int i=0; i<6; i++) {
      faces[i].fillWithTexture(im, mapping);
    }
  }

  /* Check whether this cube can be "hit" 
   * by a mouse click at position (x,y) */
  public boolean hitTest(int x, int y, Mapping mapping) {
    for (int i=faces.length-1; i>=0; i--) {
      if (faces[i].containsPoint(x,y, mapping)) return true;
    }
    return false;
  }

   /* Return the face that contains the mouse click */
  public Face findHitFace(int x, int y, Mapping mapping) {
    for (int i=0; i<6; i++) {
      if (faces[i].containsPoint(x,y, mapping)) {
        // Kinds above 3 are color-face codes. Vertex faces (3) and edge faces (2) are never
        // returned.
        if (faces[i].kind > 3) return faces[i] ;
      }
    }
    return null;
  }

  public String toString () {
    String text = "C1B27s: (" + CubeConstants.faceName(colors[0]) + ", " +
         CubeConstants.faceName(colors[1]) + ", " + CubeConstants.faceName(colors[2]) + ") \n";
    text += "C8B4s: (" + positions[0]  + ", " + positions[1]  + ", " + positions[2] + ") \n";
    text += "C1C3B0s: (" + CubeConstants.faceName(weights[0]) + ", " +
         CubeConstants.faceName(weights[1]) + ", " + CubeConstants.faceName(weights[2]) + ")";
    return text;
  }

  /** subdivide cube into inset faces, vertex faces and edge faces */
  public void subdivide(double a) {
    Vector3[] newVertices = getTransformedVertices(a);
    // One face per old face, vertex and edge. By Euler's formula edges = V+F-2, so a cube gives
    // 6+8+12 = 26.
    Face[] newFaces = new Face[2*vertices.length+2*faces.length-2];
    int ip = 0;
    for (int i=0; i<faces.length; i++) {
      Face face = faces[i];
      newFaces[ip] = face.insetFace(a); // Small moved face
      newFaces[ip++].kind = face.kind;
      if (newFaces[ip-1] == null) System.out.println("null Polygon : C1C3B3 ");
    }
    for (int i = 0; i < vertices.length; i++) { // Vertex faces
      newFaces[ip] = createVertexFace(vertices[i],a);
      newFaces[ip++].kind = 3;
      if (newFaces[ip-1] == null) System.out.println("null Polygon : f1d9 ");
    }
    for (int i=0; i<faces.length; i++) { // Edge faces
      Face face1 = faces[i];
      for (int j=i+1; j<faces.length; j++) {
        Face face2 = faces[j];
        if (Face.sharesEdge(face1,face2)) { // Found edge
          newFaces[ip] = createEdgeFace(face1,face2,a);
          newFaces[ip++].kind = 2;
          if (newFaces[ip-1] == null) System.out.println("null Polygon : C5B1 ");
        }
      }
    }
    // New faces must be relinked to the shared vertex objects before the arrays are replaced.
    // transform only moves objects in vertices, and findAdjacentFace compares vertices by
    // identity.
    relinkVertices(newVertices,newFaces);
    vertices = newVertices;
    faces = newFaces;
  }

  /** Reset vertex links so that if a vertex in the face polygons is the same as
   * one of the coordinates in the new vertices, they point to the same vertex
   * object. */
  public void relinkVertices(Vector3[] newVertices, Face[] newFaces) {
    for (int i=0; i<newFaces.length; i++) {
    	Face face=newFaces[i];
      if (face == null) System.out.println("null Polygon i= " + i);
      Vector3[] faceVertices = face.vertices;
      for (int j=0; j<faceVertices.length; j++) {
      	Vector3 s = faceVertices[j];
        for (int k=0; k<newVertices.length; k++) {
          // Matching is by value. The face slot then takes the first equal vertex object, and a
          // vertex with no match keeps its own object.
          if (s.equals(newVertices[k])) {
            faceVertices[j] = newVertices[k];
            break;
          }
        }
      }
    }
  }

  /** Get an array of vertices, consisting of the transformed vertices
   * for each face of the polyhedron. */
  public Vector3[] getTransformedVertices(double a) {
    // This is one inset vertex per face corner, e.g. 6 quads give 24.
    int nv = 0;
    int i=0;
    for (int j=0; j<faces.length; j++) {
      nv += faces[j].vertices.length;
    }
    Vector3[] v = new Vector3[nv]; 
    for (int j=0; j<faces.length; j++) {
      Face face = faces[j];
      Vector3[] s = face.vertices;
      for (int k=0; k<s.length; k++) {
      	Vector3 t = s[k];
        v[i++] = face.insetVertex(t,a);
      }
    }
    return v;
  }

  /** Count the number of faces which contain a given vertex. */
  public int countFacesAtVertex(Vector3 p) {
    int nf = 0;
    for (int i=0; i<faces.length; i++) {
      if (faces[i].hasVertex(p)) nf++;
    }
    return nf;
  }

  /** Get list of all faces which contain a given vertex. */
  public Face[] getFacesAtVertex(Vector3 p) {
    int i = 0;
    Face[] faceList = new Face[countFacesAtVertex(p)];
    for (int j=0; j<faces.length; j++) {
      if (faces[j].hasVertex(p)) faceList[i++] = faces[j];
    }
    return faceList;
  }

  /** Find the face adjacent to another one at a vertex */
  public Face findAdjacentFace(Face[] faces, Vector3 vertex, Face face) {
    for (int i=0; i<faces.length; i++) {
      Face adjacentFace = faces[i];
      if (adjacentFace != face) {
        Vector3 point = face.previousVertex(vertex);
        // This is an identity comparison. It finds the face sharing the edge that leaves vertex
        // towards face's previous vertex, so the walk goes round the vertex in one direction. It
        // relies on the faces sharing vertex objects.
        if (point == adjacentFace.nextVertex(vertex)) {
          return adjacentFace;
        }
      }
    }
    return null;
  }

  /** Create a new face consisting of scaled vertices of all the given
   * vertex's adjacent faces. */
  public Face createVertexFace(Vector3 vertex, double a) {
    Face[] faces = getFacesAtVertex(vertex);
    // The new face has one corner per face meeting at the vertex, so it is a triangle at a cube
    // corner.
    Vector3[] v = new Vector3[faces.length];
    Face face = faces[0]; // first face at vertex
    v[0] = face.insetVertex(vertex,a); // inset face at vertex
    // get all other faces in turn
    for (int i=1; i<faces.length; i++) {
      face = findAdjacentFace(faces,vertex,face);
      v[i] = face.insetVertex(vertex,a); 
    }
    return new Face(v);
  }

  /** Create a quad along an edge shared by two faces. */
  public Face createEdgeFace(Face face1, Face face2, double a) { 
    Vector3 v1, v2, v3 ,v4;
    Vector3[] vertex = Face.sharedVertices(face1,face2);
    Vector3 p = vertex[0];
    Vector3 q = vertex[1];
    // Orient the shared edge so that p follows q in face1. This keeps the quad's winding
    // consistent with face1.
    if (face1.nextVertex(q) != p) {
      Vector3 r = p; p = q; q = r;
    }
    v1 = face1.insetVertex(p,a);
    v2 = face1.insetVertex(q,a);
    v3 = face2.insetVertex(q,a);
    v4 = face2.insetVertex(p,a);
    return new Face(v1,v2,v3,v4);
  }

  /** Subdivide large faces into quads. */
  public void subdivideBigFaces(double a) {
    // Only faces with kind above 3 are bevelled. Their corners add new vertices, e.g. after
    // subdivide 24 + 24 = 48.
    int nv = vertices.length;  // original vertices unchanged
    for (int i=0; i<faces.length; i++) {
      Face face = faces[i];
      if (face.kind > 3) nv += face.vertices.length; // new vertices to bevel
    }
    Vector3[] v = new Vector3[nv]; // all vertices
    int j = 0;
    for (int i=0; i<vertices.length; i++) { // unchanged vertices
      v[j++] = vertices[i];
    }
    for (int i=0; i<faces.length; i++) { // new vertices
      Face face = faces[i];
      if (face.kind > 3) {
        for (int k=0; k<face.vertices.length; k++) {
          Vector3 p = face.vertices[k];
          v[j++] = face.insetVertex(p,a);
        }
      }
    }
    // Each bevelled face is replaced by its bevel quads. The array size assumes bevel returns
    // vertex count + 1 faces, e.g. 26 + 24 = 50 after subdivide.
    int nPoly = faces.length; // count faces on bevelled polygons
    for (int i=0; i<faces.length; i++) {
    	Face face = faces[i];
      if (face.kind > 3) nPoly += face.vertices.length;
    }
    Face[] new_faces = new Face[nPoly]; // all faces
    int inp = 0;
    for (int i=0; i<faces.length; i++) {
      Face face = faces[i];
      if (face.kind > 3) {
        Face[] quads = face.bevel(a);
        for (int k=0; k<quads.length; k++) {
          new_faces[inp++] = quads[k];
        }
      } else {
        new_faces[inp++] = faces[i];
      }
    }
    relinkVertices(v,new_faces);
    vertices = v;
    faces = new_faces;
  }
}
