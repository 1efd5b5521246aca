// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

/**
 * A named point of an object's presentation that the panel can be moved to.
 */
public class ViewArea {
   private final String title;
   private final double x;
   private final double y;

   public ViewArea(String title, double x, double y) {
      this.title = title;
      this.x = x;
      this.y = y;
   }

   public String getTitle() {
      return this.title;
   }

   public double getX() {
      return this.x;
   }

   public double getY() {
      return this.y;
   }
}
