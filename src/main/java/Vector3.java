/**
 * Holds a mutable 3D point or direction with vector arithmetic, quaternion rotation and
 * perspective projection. The instance forms of plus, minus, scale, normalize, rotate and
 * transform change the receiver in place, while the static forms return a new vector, so a caller
 * that must keep its input uses a static form or clone first. Both project and lessThan measure
 * against an eye on the z axis at mapping.eyeZ.
 */
class Vector3 {
	double x, y, z;

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public double length() {
		return Math.sqrt(x*x + y*y + z*z);
	}
	/**
	 * Compares components exactly, with no tolerance. It takes a Vector3, so it overloads rather
	 * than overrides Object.equals.
	 */
	public boolean equals(Vector3 other) {
		if (this.x != other.x)
			return false;
		if (this.y != other.y)
			return false;
		if (this.z != other.z)
			return false;
		return true;
	}
	public boolean lessThan(Vector3 other, Mapping mapping) {
		// Returns true if "this" is closer to the eye than is "other".
		
		double converge_x = 0;
		double converge_y = 0;
		// Distances are measured to the eye point (0, 0, eyeZ), the same eye the visibility
		// tests use.
		double converge_z = mapping.eyeZ;

		double d1 = Math.sqrt(
		    (this.x - converge_x) * (this.x - converge_x)
		  + (this.y - converge_y) * (this.y - converge_y)
		  + (this.z - converge_z) * (this.z - converge_z));
		double d2 = Math.sqrt(
		    (other.x - converge_x) * (other.x - converge_x)
		  + (other.y - converge_y) * (other.y - converge_y)
		  + (other.z - converge_z) * (other.z - converge_z));
		return d1 < d2;
	}
	public void plus(Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
	}
	public static Vector3 plus(Vector3 a, Vector3 b) {
		return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z);
	}
	public void minus(Vector3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}
	public static Vector3 minus(Vector3 a, Vector3 b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}
	public static Vector3 midpoint(Vector3 a, Vector3 b) {
		return new Vector3((a.x + b.x) / 2.0,
				   (a.y + b.y) / 2.0,
				   (a.z + b.z) / 2.0);
	}
	public void scale(double scalar) {
		this.x *= scalar;
		this.y *= scalar;
		this.z *= scalar;
	}
	public static Vector3 scaled(Vector3 a, double scalar) {
		// returns a new scaled vector rather than altering a
		return new Vector3(a.x * scalar, a.y * scalar, a.z * scalar);
	}
	public double dot(Vector3 other) {
		return this.x * other.x + this.y * other.y + this.z * other.z;
	}
	/**
	 * Right-handed cross product, for example (1,0,0) x (0,1,0) gives (0,0,1). Face.normal relies
	 * on this order to decide which way a face points.
	 */
	public Vector3 cross(Vector3 other) {
		double x, y, z;

		x = this.y * other.z - this.z * other.y;
		y = this.z * other.x - this.x * other.z;
		z = this.x * other.y - this.y * other.x;
		return new Vector3(x, y, z);
	}	
	public static double angleBetween(Vector3 v, Vector3 w) {
		double cos_theta;

		// Rounding can push the cosine just past 1 or -1, and acos would then return NaN, so it is
		// clamped. A zero-length input still yields NaN.
		cos_theta = v.dot(w) / (v.length() * w.length());
		if (cos_theta > 1)
			cos_theta = 1;
		if (cos_theta < -1)
			cos_theta = -1;
		return Math.acos(cos_theta);
	}
	public void normalize() {
		double len = this.length();

		// A zero-length vector divides by zero here and every component becomes NaN.
		this.x /= len;
		this.y /= len;
		this.z /= len;
	}
	public static Quaternion quaternionFromAxisAngle(Vector3 axis, double angle) {
		Vector3 temp;
		
		// Works on a copy so the caller's axis is not normalized in place. The result is
		// (cos(a/2), sin(a/2) times the unit axis).
		temp = new Vector3(axis.x, axis.y, axis.z);
		temp.normalize();
		temp.scale( Math.sin(angle / 2) );
		return new Quaternion(Math.cos(angle / 2), temp.x, temp.y, temp.z);
	}
	// --
	public void rotate(Vector3 axis, double angle) {
		rotate( quaternionFromAxisAngle(axis, angle) );
	}
	public void rotate(Quaternion quat) {
		Quaternion temp;
		
		// Rotates by q times (0, v) times conj(q); the vector part b, c, d of the product holds
		// the rotated point.
		temp = quat.multiply(new Quaternion(0, this.x, this.y, this.z));
		temp = temp.multiply(quat.conjugate());
		this.x = temp.b;
		this.y = temp.c;
		this.z = temp.d;
	}
	public void transform(Vector3 a, Vector3 b, Vector3 c) {
		// a,b,c represent directions, not positions
		double x, y, z;

		// a, b and c act as the images of the x, y and z axes. Temporaries keep the old x and y in
		// use for all three rows.
		x = this.x * a.x + this.y * b.x + this.z * c.x;
		y = this.x * a.y + this.y * b.y + this.z * c.y;
		z = this.x * a.z + this.y * b.z + this.z * c.z;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	// --
	public static boolean parallel(Vector3 v, Vector3 w) {
		double dotProduct = v.dot(w);
		double lv = v.length(), lw = w.length();

		// A zero vector counts as parallel to anything.
		
		if (lv < CubeConstants.eta || lw < CubeConstants.eta)
			return true;
		// Uses the absolute cosine, so opposite directions also count as parallel.
		if (Math.abs( 1.0 - Math.abs(dotProduct) / (lv * lw) )
							< CubeConstants.eta)
			return true;
		return false;
	}
	public static boolean perpendicular(Vector3 v, Vector3 w) {
		double lv = v.length(), lw = w.length();
		double dot = Math.abs(v.dot(w));

		// A zero vector counts as perpendicular to anything.
		
		if (lv < CubeConstants.eta || lw < CubeConstants.eta)
			return true;
			
		// Perpendicular when the absolute cosine falls below eta.
		if ( dot / lv / lw < CubeConstants.eta)
			return true;
		else
			return false;
	}
	// --
	public Vec2 project(Mapping mapping) {
		double x = this.x;
		double y = this.y;
		double z = this.z;

		// A point at z = screenZ keeps its scale. For example, eyeZ 10, screenZ 5 and z 0 give
		// factor 0.5. A point at z = eyeZ divides by zero.
		double factor = (mapping.screenZ - mapping.eyeZ) / (z - mapping.eyeZ);
		return new Vec2(x * factor, y * factor);
	}
	// --
	public Object clone() {
		// cast return value to a Vector3
		return new Vector3(this.x, this.y, this.z);
	}
	public String toString() {
		return "(" + this.x + ", " + this.y + ", " + this.z + ")";
	}
}
