import java.awt.image.BufferedImage;

/**
 * Each vertex is kept by reference, so later changes to those Vec2 objects move the triangle.
 */
class Triangle{
  Vec2 A, B, C;
  //Constructor: one point per vertex
  public Triangle(Vec2 A, Vec2 B, Vec2 C){
    this.A=A;
    this.B= B;
    this.C= C;
  }

  public boolean contains(Vec2 point) {
    // Inside or on an edge when all three side values share a sign; a zero product counts as
    // inside.
    if(point.side(A,B)*point.side(B,C)>=0 && point.side(B,C)*point.side(C,A)>=0
        && point.side(C,A)*point.side(A,B)>=0) return true;
    return false;
  }
  public boolean contains(int x, int y) {
    return contains(new Vec2(x,y));
  }
  

  /**
   * Maps an offset from T1.A to the matching offset from T2.A. Both triangles use edges C-A then
   * B-A, so vertices pair A-A, B-B, C-C.
   */
  public static Matrix2x2 mappingBetween(Triangle T1, Triangle T2) {
    
    // edge vectors relative to the first vertex
    Vec2 A1 = Vec2.minus(T1.C,T1.A);
    Vec2 A2 = Vec2.minus(T1.B,T1.A);
    Vec2 B1 = Vec2.minus(T2.C,T2.A);
    Vec2 B2 = Vec2.minus(T2.B,T2.A);
    
    Matrix2x2 A = new Matrix2x2(A1, A2);
    Matrix2x2 B = new Matrix2x2(B1, B2);
    
    return Matrix2x2.multiply(A.inverse(), B);
    
  }

  /**
   * The triangle and its mapped image must lie within plane and texture. Nothing is clipped, so an
   * out-of-range pixel makes setRGB or the array index throw.
   */
  public void draw(BufferedImage plane, int[][] texture, Triangle triangle2) {
    
    Matrix2x2 originalToNew = null;
    // Any failure building the mapping, such as a zero-area source triangle, draws nothing.
    try{ originalToNew = mappingBetween(this,triangle2); }catch(Exception e){ return; }
    
    // first scan conversion part: horizontal cut in p2
    // p1,p2,p3,p4 from up to down, p2 and p4 in the same horizontal
    Vec2 p1 = A, p2 = B, p3 = C;
    
    // reordening by brute force
    if(p2.y<p1.y){Vec2 p1aux=p1; p1=p2; p2=p1aux;} // swap p1 and p2
    // After these swaps p1.y <= p2.y <= p3.y.
    if(p3.y<p2.y){
      Vec2 p2aux=p2; p2=p3; p3=p2aux;
      if(p2.y<p1.y){Vec2 p1aux=p1; p1=p2; p2=p1aux;} // again
    }
    
    // 4th point
    Vec2 p4 = new Vec2(0.0,0.0);
    p4.y = p2.y;
    // p4 lies on the long edge p1-p3 at the height of p2. Example: p1=(0,0), p3=(10,10), p2.y=4
    // gives p4.x=4.
    p4.x = (p3.x-p1.x)/(p3.y-p1.y)*(p4.y-p1.y) + p1.x;
    // From here on, the left edge of each half starts at p2 and the right edge at p4.
    if(p4.x<p2.x){Vec2 p2aux=p2; p2=p4; p4=p2aux;} // swap p2 and p4, making p2 left
    
    // Slopes are x change per unit y, so each row adds them once. A half with no height has no
    // slope and draws nothing; the other half draws its flat edge.
    double slopeL = (p2.x-p1.x)/(p2.y-p1.y);
    double slopeR = (p4.x-p1.x)/(p4.y-p1.y);
    
    //start real scan conversion 1
    int y = (int) Math.ceil(p1.y);
    int yStop = (int) p2.y;
    double startx_int = p1.x + (y-p1.y)*slopeL;
    double stopx_int = p1.x + (y-p1.y)*slopeR;
    while(y<=yStop && p1.y<p2.y){
      // Rounding the left end up and truncating the right end keeps only whole x positions between
      // the edges.
      int startx = (int)Math.ceil(startx_int);
      int stopx = (int)stopx_int;
      if(startx<=stopx){
        for(int x=startx; x<=stopx; x++){
          Vec2 point1 = new Vec2(x,y);
          // The matrix only covers the linear part, so the offset from A is taken first and
          // triangle2.A is added back after.
          point1.minus(A);
          Vec2 point2 = originalToNew.transform(point1);
          point2.plus(triangle2.A);
          // nearest neighbour interpolation
          int point2x = (int)Math.round(point2.x);
          int point2y = (int)Math.round(point2.y);
          // The texture is indexed row first: [y][x].
          int pixel = texture[point2y][point2x];
          plane.setRGB(x,y,pixel);
        }
      }
      y++;
      // Stepping by slope keeps each edge's x exact for the next row.
      startx_int += slopeL;
      stopx_int += slopeR;
    }
    
    
    // second scan conversion part: horizontal cut in p2
    // p1,p2,p3,p4 from up to down, p2 and p4 in the same horizontal
    double slopeLv = (p3.x-p2.x)/(p3.y-p2.y);
    double slopeRv = (p3.x-p4.x)/(p3.y-p4.y);
    
    y = (int) Math.ceil(p2.y);
    yStop = (int) p3.y;
    double startx_intv = p2.x + (y-p2.y)*slopeLv;
    double stopx_intv = p4.x + (y-p4.y)*slopeRv;
    while(y<=yStop && p2.y<p3.y){
      int startx = (int)Math.ceil(startx_intv);
      int stopx = (int)stopx_intv;
      if(startx<=stopx){
        for(int x=startx; x<=stopx; x++){    
          Vec2 point1 = new Vec2(x,y);
          point1.minus(A);
          Vec2 point2 = originalToNew.transform(point1);
          point2.plus(triangle2.A);
          // nearest neighbour interpolation
          int point2x = (int)Math.round(point2.x);
          int point2y = (int)Math.round(point2.y);
          int pixel = texture[point2y][point2x];
          plane.setRGB(x,y,pixel);
        }
      }
      y++;
      startx_intv += slopeLv;
      stopx_intv += slopeRv;
    }
  }
  

  /**
   * Same scan conversion as the textured draw, filling every covered pixel with col.
   */
  public void draw(BufferedImage plane, int col){
    
    // first scan conversion part: horizontal cut in p2
    // p1,p2,p3,p4 from up to down, p2 and p4 in the same horizontal
    Vec2 p1 = A, p2 = B, p3 = C;
    
    // reordening by brute force
    if(p2.y<p1.y){Vec2 p1aux=p1; p1=p2; p2=p1aux;} // swap p1 and p2
    if(p3.y<p2.y){
      Vec2 p2aux=p2; p2=p3; p3=p2aux;
      if(p2.y<p1.y){Vec2 p1aux=p1; p1=p2; p2=p1aux;} // again
    }
    // This only prints; drawing continues either way.
    if(p2.y<p1.y || p3.y<p2.y) System.out.println("Wrong order");
    
    // 4th point
    Vec2 p4 = new Vec2(0.0,0.0);
    p4.y = p2.y;
    p4.x = (p3.x-p1.x)/(p3.y-p1.y)*(p4.y-p1.y) + p1.x;
    if(p4.x<p2.x){Vec2 p2aux=p2; p2=p4; p4=p2aux;} // swap p2 and p4, making p2 left

    if(p4.x<p2.x) System.out.println("Wrong order");
    
    double slopeL = (p2.x-p1.x)/(p2.y-p1.y);
    double slopeR = (p4.x-p1.x)/(p4.y-p1.y);
    
    //start real scan conversion 1
    int y = (int) Math.ceil(p1.y);
    int yStop = (int) p2.y;
    double startx_int = p1.x + (y-p1.y)*slopeL;
    double stopx_int = p1.x + (y-p1.y)*slopeR;
    while(y<=yStop && p1.y<p2.y){
      int startx = (int)Math.ceil(startx_int);
      int stopx = (int)stopx_int;
      if(startx<=stopx){
        for(int x=startx; x<=stopx; x++) plane.setRGB(x, y, col);  
      }
      y++;
      startx_int += slopeL;
      stopx_int += slopeR;
    }

    // second scan conversion part: horizontal cut in p2
    // p1,p2,p3,p4 from up to down, p2 and p4 in the same horizontal
    double slopeLv = (p3.x-p2.x)/(p3.y-p2.y);
    double slopeRv = (p3.x-p4.x)/(p3.y-p4.y);
    
    y = (int) Math.ceil(p2.y);
    yStop = (int) p3.y;
    double startx_intv = p2.x + (y-p2.y)*slopeLv;
    double stopx_intv = p4.x + (y-p4.y)*slopeRv;
    while(y<=yStop && p2.y<p3.y){
      int startx = (int)Math.ceil(startx_intv);
      int stopx = (int)stopx_intv;
      if(startx<=stopx){
        for(int x=startx; x<=stopx; x++) plane.setRGB(x, y, col);
      }
      y++;
      startx_intv += slopeLv;
      stopx_intv += slopeRv;
    }
  }
  

  /**
   * Same as the textured draw, except texels with any channel above 200 leave the plane untouched.
   */
  public void drawTexturedSkipBright(BufferedImage plane, int[][] texture, Triangle triangle2) {
    
    Matrix2x2 originalToNew = null;
    try{ originalToNew = mappingBetween(this,triangle2); }catch(Exception e){return;}
    
    // first scan conversion part: horizontal cut in p2
    // p1,p2,p3,p4 from up to down, p2 and p4 in the same horizontal
    Vec2 p1 = A, p2 = B, p3 = C;
    
    // reordening by brute force
    if(p2.y<p1.y){Vec2 p1aux=p1; p1=p2; p2=p1aux;} // swap p1 and p2
    if(p3.y<p2.y){
      Vec2 p2aux=p2; p2=p3; p3=p2aux;
      if(p2.y<p1.y){Vec2 p1aux=p1; p1=p2; p2=p1aux;} // again
    }
    
    // 4th point
    Vec2 p4 = new Vec2(0.0,0.0);
    p4.y = p2.y;
    p4.x = (p3.x-p1.x)/(p3.y-p1.y)*(p4.y-p1.y) + p1.x;
    if(p4.x<p2.x){Vec2 p2aux=p2; p2=p4; p4=p2aux;} // swap p2 and p4, making p2 left
    
    double slopeL = (p2.x-p1.x)/(p2.y-p1.y);
    double slopeR = (p4.x-p1.x)/(p4.y-p1.y);
    
    //start real scan conversion 1
    int y = (int) Math.ceil(p1.y);
    int yStop = (int) p2.y;
    double startx_int = p1.x + (y-p1.y)*slopeL;
    double stopx_int = p1.x + (y-p1.y)*slopeR;
    int textureX = 0, textureY = 0, red, green, blue, pixel;
    while(y<=yStop && p1.y<p2.y){
      int startx = (int)Math.ceil(startx_int);
      int stopx = (int)stopx_int;
      if(startx<=stopx){
        for(int x=startx; x<=stopx; x++){
          Vec2 point1 = new Vec2(x,y);
          point1.minus(A);
          Vec2 point2 = originalToNew.transform(point1);
          point2.plus(triangle2.A);
          // nearest neighbour interpolation
          textureX = (int)Math.round(point2.x);
          textureY = (int)Math.round(point2.y);
          pixel = texture[textureY][textureX];
          
          // get the color components from the pixel
          red   = (pixel & 0x00FF0000) >> 16;
          green = (pixel & 0x0000FF00) >> 8;
          blue  = (pixel & 0x000000FF);
          
          // skip the pixel if any component is bright
          if(red>200 || green>200 || blue>200) continue;
          
          plane.setRGB(x,y,pixel);
        }
      }
      y++;
      startx_int += slopeL;
      stopx_int += slopeR;
    }
    
    
    // second scan conversion part: horizontal cut in p2
    // p1,p2,p3,p4 from up to down, p2 and p4 in the same horizontal
    double slopeLv = (p3.x-p2.x)/(p3.y-p2.y);
    double slopeRv = (p3.x-p4.x)/(p3.y-p4.y);
    
    y = (int) Math.ceil(p2.y);
    yStop = (int) p3.y;
    double startx_intv = p2.x + (y-p2.y)*slopeLv;
    double stopx_intv = p4.x + (y-p4.y)*slopeRv;
    while(y<=yStop && p2.y<p3.y){
      int startx = (int)Math.ceil(startx_intv);
      int stopx = (int)stopx_intv;
      if(startx<=stopx){
        for(int x=startx; x<=stopx; x++){    
          Vec2 point1 = new Vec2(x,y);
          point1.minus(A);
          Vec2 point2 = originalToNew.transform(point1);
          point2.plus(triangle2.A);
          // nearest neighbour interpolation
          textureX = (int)Math.round(point2.x);
          textureY = (int)Math.round(point2.y);
          pixel = texture[textureY][textureX];
          
          // get the color components from the pixel
          red   = (pixel & 0x00FF0000) >> 16;
          green = (pixel & 0x0000FF00) >> 8;
          blue  = (pixel & 0x000000FF);
          
          // skip the pixel if any component is bright
          if(red>200 || green>200 || blue>200) continue;
          
          plane.setRGB(x,y,pixel);
        }
      }
      y++;
      startx_intv += slopeLv;
      stopx_intv += slopeRv;
    }
  }
  
  
}
