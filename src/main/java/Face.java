import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Faces sort by depth through compareTo, and depth is only as current as the last computeDepth
 * call.
 */
class Face implements Comparable {
	Vector3[] vertices;
	int kind;
	boolean visible;
	int depth;
	int block_x, block_y;

	// --
	public Face(Vector3 a, Vector3 b, Vector3 c, Vector3 d) {
		vertices = new Vector3[4];
		vertices[0] = a;
		vertices[1] = b;
		vertices[2] = c;
		vertices[3] = d;
		kind = 1;
		visible = true;
		block_x = -1;
		block_y = -1;
	}
	/**
	 * The given array is kept as it is, not copied, so later changes to its vertices move this
	 * face.
	 */
	public Face(Vector3[] vs) {
		vertices = vs;
		kind = 1;
		visible = true;
	}
	// --
	public Vector3 centroid() {
		double cx, cy, cz;

		cx = 0;
		cy = 0;
		cz = 0;
		for (int i=0; i < vertices.length; i++) {
			cx += vertices[i].x;
			cy += vertices[i].y;
			cz += vertices[i].z;
		}
		return new Vector3(cx/vertices.length, cy/vertices.length,
				   cz/vertices.length);
	}
	public void computeDepth() {
		double tdepth = 0;
		
		for (int i=0; i < vertices.length; i++)
			tdepth += vertices[i].z;
		// Mean z is rounded to an int, e.g. z values 1.2, 1.4, 1.6 and 1.8 average 1.5 and give
		// depth 2.
		depth = (int)Math.round(tdepth / vertices.length);
	}
	public void updateVisibility(Mapping mapping) {
		// Viewer looks down z axis
		// Compute (normalized) vector from vertex to viewer
		// The face is only visible when the dot product of the
		// face's normal and the vector from vertex to viewer 
		// is positive...

		Vector3 vecToViewer;
		
		// The eye sits on the z axis at mapping.eyeZ. The vector from the centroid to it is
		// normalized so that the dot product below is a cosine.
		vecToViewer = new Vector3(0, 0, mapping.eyeZ);
		vecToViewer.minus(this.centroid());
		vecToViewer.normalize();
		// The normal is unit length too, so faces seen nearly edge-on (cosine at most 0.001) count
		// as hidden.
		if (this.normal().dot(vecToViewer) > 0.001)
			this.visible = true;
		else
			this.visible = false;			
	}
	// --
	public int sideOf(Vector3 a, Vector3 b) {
		// Returns +1 if a and b lie on the same side of the plane
		// which contains this face.
		// Returns -1 if a and b lie on opposite sides,
		// or 0 if (perchance) one of them lies on the plane...
		Vector3 normal;
		Vector3 A, B, C;
		double sideA, sideB;

		normal = normal();
		C = vertices[0];
		
		A = Vector3.minus(a, C);
		B = Vector3.minus(b, C);
		sideA = A.dot(normal);
		sideB = B.dot(normal);

		// The sign of the product tells same or opposite side; a point lying exactly on the plane
		// makes it zero.
		if (sideA * sideB > 0)
			return 1;
		else if (sideA * sideB < 0)
			return -1;
		else
			return 0;
	}
	// --
	public int compareTo(Object o) {
		// A non-Face argument throws ClassCastException here. Equal depths compare as 0, so a sort
		// gives no further order between them.
		Face f = (Face)o;

		if (this.depth < f.depth) return -1;
		if (this.depth > f.depth) return 1;
		return 0;
	}
	// --
	public Quad projectOrthographic() {
		Vec2[] vs = new Vec2[vertices.length];
		
		for (int i = 0; i < vertices.length; i++) {
			vs[i] = new Vec2(vertices[i].x, vertices[i].y);
		}
		return new Quad(vs);
	}
	public Polygon getPolygon(Mapping mapping) {
		return buildPolygon(mapping);
	}
	public Polygon buildPolygon(Mapping mapping) {
		Quad face;

		face = projectTo2D(mapping);
		// Shifts the projected quad by mapping.centerX and mapping.centerY into drawing
		// coordinates.
		face.translate(mapping.centerX, mapping.centerY);
		return face.toPolygon();
	}
	public Quad projectTo2D(Mapping mapping) {
		Vec2[] vs = new Vec2[vertices.length];
		
		for (int i = 0; i < vertices.length; i++) {
			vs[i] = vertices[i].project(mapping);
		}
		return new Quad(vs);
	}
	/**
	 * Reads only vertices 0 to 3, so the face needs at least four vertices and any beyond are
	 * ignored.
	 */
	public Quad shrinkToQuad(Mapping mapping) {
		Vec2 p1, p2, p3, p4, c;
		// Each corner keeps 100/330 (about 0.303) of its distance from the centre, so a face 330
		// pixels wide gives an inner quad 100 pixels wide.
		double squareInFace = 100.0/ 330.0; // shrink factor toward the centroid

		p1 = vertices[0].project(mapping);
		p2 = vertices[1].project(mapping);
		p3 = vertices[2].project(mapping);
		p4 = vertices[3].project(mapping);
		// The centroid is projected on its own; under perspective it need not be the mean of the
		// projected corners.
		c = centroid().project(mapping);
		
		p1.minus(c);
		p2.minus(c);
		p3.minus(c);
		p4.minus(c);
		p1.scale(squareInFace);
		p2.scale(squareInFace);
		p3.scale(squareInFace);
		p4.scale(squareInFace);
		p1.plus(c);
		p2.plus(c);
		p3.plus(c);
		p4.plus(c);
		return new Quad(p1, p2, p3, p4);
	}
	// --
	public void fillWithTexture(BufferedImage image, Mapping mapping) {
		Quad face;
		int[][] texture = null;
		Vector3 vecToViewer;

		vecToViewer = new Vector3(0, 0, mapping.eyeZ);
		vecToViewer.minus(this.centroid());
		vecToViewer.normalize();
		// Recomputes the test for the current mapping, so the result holds even if
		// updateVisibility has not been rerun.
		if (normal().dot(vecToViewer) < 0.001) // instead of "visible"
			return;

		face = shrinkToQuad(mapping);
		face.translate(mapping.centerX, mapping.centerY);

		// Each kind code picks its label texture; any other kind falls back to D_TEXTURE.
		switch (kind) {
		case CubeFaces.U:
			texture = CubeConstants.U_TEXTURE;
			break;
		case CubeFaces.D:
			texture = CubeConstants.D_TEXTURE;
			break;
		case CubeFaces.F:
			texture = CubeConstants.F_TEXTURE;
			break;
		case CubeFaces.B:
			texture = CubeConstants.B_TEXTURE;
			break;
		case CubeFaces.L:
			texture = CubeConstants.L_TEXTURE;
			break;
		case CubeFaces.R:
			texture = CubeConstants.R_TEXTURE;
			break;
		default:
			texture = CubeConstants.D_TEXTURE;
		}
		face.paintTexture(image, texture);
	}
	// --
	public void draw(Graphics2D g, Mapping mapping, CubeColors colors) {
		Color color, shadeColor;
		Vector3 vecToViewer;
		Polygon poly;

		vecToViewer = new Vector3(0, 0, mapping.eyeZ);
		vecToViewer.minus(this.centroid());
		vecToViewer.normalize();
		color = colors.getColor(kind);
		shadeColor = null;

		final Vector3 normal = normal();
		// The cosine between the normal and -z, which is 1 for a face whose normal points along
		// -z.
		double shading = normal.dot(new Vector3(0, 0, -1));

		// faces of kind 1 keep their plain color, all others are shaded
		if (kind == 1) {
			shadeColor = color;
		} else {
			shadeColor = darkenColor(shading, color);
		}


		poly = getPolygon(mapping);

		g.setColor(shadeColor);
		g.setStroke(new BasicStroke(1));
		g.fillPolygon(poly);
		// draw a small brightened dot at the centroid of
		// strongly lit faces of kind 3
		if (kind == 3 && shading > 0.78) {
			Vec2 point;
			Color brighter;

			point = centroid().project(mapping);
			point.translate(mapping.centerX, mapping.centerY);
			brighter = brighten(shading, colors.getColor(kind));
			g.setPaint(null);
			g.setColor(brighter);
			g.setStroke(new BasicStroke(2));
			// A zero-length line drawn with a 2-pixel stroke leaves a single dot.
			g.drawLine((int)Math.round(point.x), (int)Math.round(point.y),
				   (int)Math.round(point.x), (int)Math.round(point.y));
		}
	}
	// --
	public void draw_outline(Graphics2D g, Mapping mapping) {
		Quad quad;
		Color color;

		// Faces of kind below 5 and hidden faces get no outline and, in containsPoint, are never
		// hit.
		if (kind < 5 || !this.visible)
			return;
		quad = projectTo2D(mapping);
		quad.translate(mapping.centerX, mapping.centerY);
		color = new Color(168, 168, 168);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		quad.draw_outline(g);
	}
	// --
	public Color darkenColor(double shading, Color color) {
		int red, green, blue;
		double z;
		int divisor = 4;
		
		red = color.getRed();
		green = color.getGreen();
		blue = color.getBlue();

		// faces of kind above 3 are darkened less
		if(kind>3){
			divisor = 12;
		}



		// z is the sine of the tilt from -z. For example, shading 0.6 gives z 0.8; with divisor 4
		// the factor is 0.8 and red 200 becomes 160. The compound assignment truncates to int.
		z = Math.sqrt(1 - shading * shading);
		red *= 1 - z / divisor;
		green *= 1 - z / divisor;
		blue *= 1 - z / divisor;

		return new Color(red, green, blue);
	}

	public Color brighten(double bright, Color color) {
		int red, green, blue;
		int increase;

		red = color.getRed();
		green = color.getGreen();
		blue = color.getBlue();

		// each channel is raised by bright scaled to at most 95
		increase = (int)Math.round( 95 * bright );
		// For example, bright 0.8 adds 76 to each channel before the clamp to 0..255.
		red = red + increase;
		green = green + increase;
		blue = blue + increase;
		if (red < 0) red = 0;
		else if (red > 255) red = 255;
		if (green < 0) green = 0;
		else if (green > 255) green = 255;
		if (blue < 0) blue = 0;
		else if (blue > 255) blue = 255;
		return new Color(red, green, blue);
	}
	// --
	public Vector3 normal() {
		Vector3 normal;
		int len;

		len = vertices.length;
		normal = Vector3.minus(vertices[1], vertices[0]);
		// Built from the edges v0→v1 and v0→last. The vertex winding sets its direction, and
		// visibility, shading and sideOf all depend on that.
		normal = normal.cross(Vector3.minus(vertices[len-1], vertices[0]));
		normal.normalize();
		return normal;
	}
	// --
	// Darkens the color according to the angle between the face normal
	// and the direction from the centroid to the light; faces turned
	// away from the light keep their color.
	public Color shadeFromLight(Color color, Vector3 light, double intensity) {
		double val;
		int red, green, blue;

		red = color.getRed();
		green = color.getGreen();
		blue = color.getBlue();

		Vector3 centroid = centroid();
		Vector3 normal = normal();

		// our vector of direction of light...
		Vector3 lightDirection = Vector3.minus(light, centroid);
		lightDirection.normalize();
		if ( normal.dot(lightDirection) <0 )
			return color;

		// val becomes the sine, so darkening grows as the light grazes the face, up to 40. For
		// example, dot 0.8 gives sine 0.6 and 24 is subtracted.
		val = normal.dot(lightDirection);
		val = Math.sqrt(1 - val * val); 
		val *= 40;
		val = Math.round(val);

		red -= (int)val;
		green -= (int)val;
		blue -= (int)val;

		if (red < 0) red = 0; else if (red > 255) red = 255;
		if (green < 0) green = 0; else if (green > 255) green = 255;
		if (blue < 0) blue = 0; else if (blue > 255) blue = 255;

		return new Color(red, green, blue);
	}
	// --
	public boolean containsPoint(int x, int y, Mapping mapping) {
	
		if (kind < 5 || !this.visible)
			return false;
		Quad face;
		
		face = projectTo2D(mapping);

		face.translate(mapping.centerX, mapping.centerY);
		
		if (face.contains(x, y))
			return true;
		else 
			return false;
	}
	// --
	public boolean hasVertex(Vector3 v) {
		// Compares references, not coordinates, so only a Vector3 object held by both faces counts
		// as shared.
		for (int i=0; i < vertices.length; i++)
			if (vertices[i] == v)
				return true;
		return false;
	}
	
	public Vector3 nextVertex(Vector3 v) {
		int i=0;

		for (int j=0; j < vertices.length; j++)
			if (vertices[j] == v)
				i=j;
		i++;
		// Wraps so the last vertex is followed by the first.
		i = i % vertices.length;
		return vertices[i];
	}
	
	public Vector3 previousVertex(Vector3 v) {
		int i=0;

		for (int j=0; j<vertices.length; j++)
			if (vertices[j] == v)
				i=j;
		i--;
		// Adding the length before the modulo keeps index 0 from going negative: (0-1+4)%4 = 3.
		i = (i + vertices.length) % vertices.length;
		return vertices[i];
	}
	
	/**
	 * inset 1 returns v's position, 0 returns the centroid, and 0.5 returns the point halfway
	 * between.
	 */
	public Vector3 insetVertex(Vector3 v, double inset) {
		Vector3 v2, cent;

		cent = centroid();
		v2 = Vector3.minus(v, cent);
		v2.scale(inset);
		v2 = Vector3.plus(cent, v2);
		return v2;
	}
	public Face insetFace(double inset) {
		// Returns a face of points which are
		// centered in the same place as the original
		// face, and scaled towards the centroid
		// by factor inset.
		
		Vector3[] vs;

		vs = new Vector3[vertices.length];
		for (int i=0; i < vertices.length; i++)
			vs[i] = insetVertex(vertices[i], inset);
		return new Face(vs);
	}
	// --
	public static Vector3[] sharedVertices(Face f1, Face f2) {
		//This determines if two faces share an edge by returing an array of common vertices
		Vector3[] vs1 = f1.vertices;
		Vector3[] vs2 = f2.vertices;
		// Holds two shared vertices; unused slots stay null, so sharesEdge tests slot 1.
		Vector3[] tmp = new Vector3[2];
		int i = 0;

		for (int j=0; j < vs1.length; j++)
			if (f2.hasVertex(vs1[j]))
			 	tmp[i++] = vs1[j];
		return tmp;
	}
	public static boolean sharesEdge(Face f1, Face f2) {
		return sharedVertices(f1, f2)[1] != null;
	}
	// --
	public Face[] bevel(double size) {
		// parameter size: fraction of the side of the face
		
		int i, j;
		int len = vertices.length;
		// The result holds len side faces of kind 2, each joining an outer edge to its inset copy,
		// then the inner face at index len with this face's kind. size is passed to insetVertex as
		// the scale toward the centroid.
		Face[] result = new Face[len+1]; // result[len] is the inside face
		Vector3[] vs = new Vector3[len];

		for (i=0; i < len; i++)
			vs[i] = insetVertex(vertices[i], size);
		for (i=0; i < len; i++) {
			j=i+1;
			if (j==len) j=0;
			result[i] = new Face(vertices[i], vertices[j], vs[j], vs[i]);
			result[i].kind = 2;
		}
		result[len] = new Face(vs);
		result[len].kind = this.kind;
		return result;
	}
	
}
