/*
 * Renders a four-vertex polygon into a Graphics context or a BufferedImage. Image drawing splits
 * it along the v1–v3 diagonal into the triangles (v0,v1,v3) and (v2,v3,v1). Each triangle goes to
 * Triangle together with a texture-coordinate triangle in matching corner order. The vertex Vec2
 * objects are shared with the caller, and translate moves them in place. draw(Graphics) scan-fills
 * the outline by walking two edge chains down from the topmost vertex.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

class Quad
{
  Vec2[] vertices;

  public Quad(Vec2 v0, Vec2 v1, Vec2 v2, Vec2 v3)
  {
    vertices = new Vec2[4];
    vertices[0] = v0;
    vertices[1] = v1;
    vertices[2] = v2;
    vertices[3] = v3;
  }

  public Quad(Vec2[] vertices)
  {
    // The array is stored by reference, so later changes by the caller show up here.
    this.vertices = vertices;
  }
  
  public void translate(int tx, int ty)
  {
    for (int i = 0; i < vertices.length; i++)
    {
      // Moves each shared Vec2 itself, so any other holder of these vertices sees the shift too.
      vertices[i].translate(tx, ty);
    }
  }

  public Vec2 centroid()
  {
    double x, y;
    x = y = 0;
    for (int i = 0; i < vertices.length; i++)
    {
      x += vertices[i].x;
      y += vertices[i].y;
    }
    // A plain average of the corners: (0,0), (0,2), (2,2) and (2,0) give (1,1).
    x /= vertices.length;
    y /= vertices.length;
    return new Vec2(x, y);
  }

  public Polygon toPolygon()
  {
    int[] xPoints = new int[vertices.length];
    int[] yPoints = new int[vertices.length];
    for (int i = 0; i < vertices.length; i++)
    {
      // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
      xPoints[i] = (int) Math.round(vertices[i].x);
      yPoints[i] = (int) Math.round(vertices[i].y);
    }
    return new Polygon(xPoints, yPoints, vertices.length);
  }

  public void draw0(BufferedImage bi, int argb)
  {
    // Both triangles share the diagonal v1–v3, so together they cover the quad when its vertices
    // run in order around it.
    Triangle t0 = new Triangle(vertices[0], vertices[1], vertices[3]);
    Triangle t1 = new Triangle(vertices[2], vertices[3], vertices[1]);
    t0.draw(bi, argb);
    t1.draw(bi, argb);    
  }

  public void draw(BufferedImage bi, int[][] texture, int x, int y, int w, int h)
  {
    // Texture corners follow the quad order: v0 gets (x,y), v1 gets (x,y+h), v2 gets (x+w,y+h) and
    // v3 gets (x+w,y), so the rectangle's top-left lands on v0.
    Vec2 tex0 = new Vec2(x, y);
    Vec2 tex1 = new Vec2(x, y+h);
    Vec2 tex2 = new Vec2(x+w, y+h);
    Vec2 tex3 = new Vec2(x+w, y);
    Triangle t0 = new Triangle(vertices[0], vertices[1], vertices[3]);
    Triangle t1 = new Triangle(vertices[2], vertices[3], vertices[1]);
    t0.draw(bi, texture, new Triangle(tex0, tex1, tex3));
    t1.draw(bi, texture, new Triangle(tex2, tex3, tex1));
  }

  /* maps the whole texture onto the quad as two triangles */
  public void paintTexture(BufferedImage bi, int[][] texture)
  {
    int rows = texture.length;
    int cols = texture[0].length;
    Vec2 tex0 = new Vec2(0, 0);
    // Using rows-1 and cols-1 keeps the corners on the last valid texel. For a texture with 32
    // rows of 64 ints, v2 maps to (63,31).
    Vec2 tex1 = new Vec2(0, rows-1);
    Vec2 tex2 = new Vec2(cols-1, rows-1);
    Vec2 tex3 = new Vec2(cols-1, 0);
    Triangle t0 = new Triangle(vertices[0], vertices[1], vertices[3]);
    Triangle t1 = new Triangle(vertices[2], vertices[3], vertices[1]);
    t0.drawTexturedSkipBright(bi, texture, new Triangle(tex0, tex1, tex3));
    t1.drawTexturedSkipBright(bi, texture, new Triangle(tex2, tex3, tex1));
  }

  public void draw_outline(Graphics2D g)
  {
    Vec2 a = centroid();
    // Each corner is pulled 20% toward the centroid (a + 0.8*(v - a)), and the two diagonals of
    // that smaller quad are then drawn as a cross.
    double diff_scale_factor = 0.8;

    Vec2 a0 = Vec2.minus(vertices[0], a);
    a0.scale(diff_scale_factor);
    a0.plus(a);

    Vec2 a1 = Vec2.minus(vertices[1], a);
    a1.scale(diff_scale_factor);
    a1.plus(a);

    Vec2 a2 = Vec2.minus(vertices[2], a);
    a2.scale(diff_scale_factor);
    a2.plus(a);

    Vec2 a3 = Vec2.minus(vertices[3], a);
    a3.scale(diff_scale_factor);
    a3.plus(a);

    // The int casts truncate toward zero rather than round.
    g.drawLine((int) a0.x, (int) a0.y, (int) a2.x, (int) a2.y);
    g.drawLine((int) a1.x, (int) a1.y, (int) a3.x, (int) a3.y);
  }

  public boolean contains(int x, int y)
  {
    int n = vertices.length;
    Vec2 q = new Vec2(x, y);
    // For k = 1..n-1, q must lie on the same side of the edge into vertex k as of the edge out of
    // it. This covers the edges v0v1, v1v2, v2v3 and v3v0 in sequence. A product of -1 means a
    // side change and returns false; a point on an edge gives side 0 and counts as inside.
    for (int k = 1; k <= n-1; k++)
    {
      if (q.side(vertices[k-1], vertices[k]) * q.side(vertices[k], vertices[(k+1) % n]) < 0)
      {
        return false;
      }
    }
    return true;
  }
  
  public boolean contains(Vec2 q)
  {
    int n = vertices.length;
    // Same test as the int overload, for a point already held as a Vec2.
    for (int k = 1; k <= n-1; k++)
    {
      if (q.side(vertices[k-1], vertices[k]) * q.side(vertices[k], vertices[(k+1) % n]) < 0)
      {
        return false;
      }
    }
    return true;
  }

  public void draw(Graphics g)
  {
    // first find topmost and bottom most point
    int n = vertices.length;
    // These starting bounds expect vertex y values between 0 and 10000.
    double minY = 10000;
    double maxY = 0;
    int y;
    int left, right;
    double x;
    double xRight;
    double mleft;
    double mright;
    int minVertex = 0;
    for (int i = 0; i < n; i++)
    {
      if (vertices[i].y < minY)
      {
        minY = vertices[i].y;
        minVertex = i;
      }
      if (vertices[i].y > maxY)
      {
        maxY = vertices[i].y;
      }
    }
    // Both chains start at the top vertex. left walks forward through the array (index+1) and
    // right walks backward (index-1), wrapping with % n.
    left = right = minVertex;

    // left = index of vertex to be left boundary
    // right = index of vertex to be right boundary

    y = (int) Math.ceil(minY);
    // If the first scanline, ceil(minY), is already below the next vertex on a chain, that short
    // edge is skipped at once.
    if (y > vertices[(left + 1)%n].y)
      left = (left + 1)%n;
    if (y > vertices[(right -1 +n) %n].y)
      right = (right -1 +n) %n;


    // left and right line coefficients
    mleft    = (vertices[(left +1) %n].x - vertices[(left)].x) 
                 / (vertices[(left +1)%n].y - vertices[(left)].y);
    mright   = (vertices[(right -1 +n)%n].x - vertices[(right)].x) 
                 / (vertices[(right -1 +n)%n].y - vertices[(right)].y);

    // Gives x on each edge at scanline y. For example, an edge from (10,0) to (20,10) has slope 1,
    // so at y = 4, x = 14.
    x  = vertices[left].x + (y - vertices[left].y) * mleft;
    xRight = vertices[right].x + (y - vertices[right].y) * mright;
    int xl, xr;
    int finalY = (int) maxY;
    while (y <= finalY)
    {
      // The left end rounds up and the right end truncates, so only pixel columns between x and
      // xRight are filled.
      xl = (int) Math.ceil(x);
      xr = (int) xRight;

      if (xl <= xr)
      {
        g.drawLine(xl, y, xr, y);
      }

      y += 1;
      x += mleft;
      xRight += mright;

      // Once y passes the end vertex of the current edge, the chain moves to the next edge and
      // recomputes x from that edge's start vertex, not from the accumulated slope.
      if (y > vertices[(left +1)%n].y)
      {
        left = (left +1) % n;
        mleft = (vertices[left].x - vertices[(left +1) %n].x) 
                   / (vertices[left].y - vertices[(left +1)%n].y);
        x = vertices[left].x + (y - vertices[left].y) * mleft;
      }

      if (y > vertices[(right -1 +n) % n].y)
      {
        right = (right -1 +n) % n;
        mright = (vertices[right].x - vertices[(right -1 + n) % n].x) 
                   / (vertices[right].y - vertices[(right -1 + n) % n].y);
        xRight = vertices[right].x + (y - vertices[right].y) * mright;
      } 
    }

  }

  /**
   * Raises each channel by a tenth, clamped at 255, and sets full alpha. For example, 128 becomes
   * 128 + 12 = 140, and 250 would be 275, so it clamps to 255; the input alpha is dropped.
   */
  public int blend(int argb)
  {
    int red = (argb & 0x00ff0000) >> 16;
    int green = (argb & 0x0000ff00) >> 8;
    int blue = argb & 0x000000ff;
    red += red/10;
    green += green/10;
    blue += blue/10;
    if (red > 255) red = 255;
    if (green > 255) green = 255;
    if (blue > 255) blue = 255;
    return 0xff000000 | (red << 16) | (green << 8) | blue;
  }

}
