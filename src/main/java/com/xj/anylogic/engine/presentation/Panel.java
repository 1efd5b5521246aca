package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.ViewArea;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The animation panel. It keeps the shown object, the zoom and offset, and the animation
 * settings, and paints the object's name and its view areas' titles. A point (x, y) of the
 * object is drawn at (offsetX + x * zoom, offsetY + y * zoom).
 */
public class Panel extends JPanel {
   private static final long serialVersionUID = -1047561880532917203L;
   private Presentable presentable = null;
   private double zoom = 1.0;
   private double offsetX = 0.0;
   private double offsetY = 0.0;
   private double frameRate = 25.0;
   private boolean frameManagementAdaptive = false;
   private double frameManagementBalance = 1.0;
   private final boolean[] animationParameters = new boolean[3];
   private boolean shadersDisabled = false;

   public Panel() {
      this.setBackground(Color.WHITE);
      this.setFocusable(true);
   }

   /**
    * The panel holds the window's focus, so that the zoom field shows the zoom until it is typed
    * in.
    */
   public void addNotify() {
      super.addNotify();
      this.requestFocusInWindow();
   }

   public Presentable getPresentable() {
      return this.presentable;
   }

   public void setPresentable(Presentable presentable) {
      this.presentable = presentable;
      this.repaint();
   }

   public double getZoom() {
      return this.zoom;
   }

   public double getOffsetX() {
      return this.offsetX;
   }

   /**
    * Sets the zoom; around the center keeps the point at the panel's center in place, otherwise
    * the offset stays.
    */
   public void applyZoom(double zoom, boolean aroundCenter) {
      if (aroundCenter) {
         double centerX = this.getWidth() / 2.0;
         double centerY = this.getHeight() / 2.0;
         this.offsetX = centerX - (centerX - this.offsetX) * zoom / this.zoom;
         this.offsetY = centerY - (centerY - this.offsetY) * zoom / this.zoom;
      }

      this.zoom = zoom;
      this.repaint();
   }

   /**
    * Zoom 1 at the origin.
    */
   public void home() {
      this.zoom = 1.0;
      this.offsetX = 0.0;
      this.offsetY = 0.0;
      this.repaint();
   }

   /**
    * Moves the view so that the area's point is at the panel's top left corner.
    */
   public void showViewArea(ViewArea area) {
      this.offsetX = -area.getX() * this.zoom;
      this.offsetY = -area.getY() * this.zoom;
      this.repaint();
   }

   public double getFrameRate() {
      return this.frameRate;
   }

   public void setFrameRate(double frameRate) {
      this.frameRate = frameRate;
   }

   public boolean isFrameManagementAdaptive() {
      return this.frameManagementAdaptive;
   }

   public void setFrameManagementAdaptive(boolean adaptive) {
      this.frameManagementAdaptive = adaptive;
   }

   public double getFrameManagementBalance() {
      return this.frameManagementBalance;
   }

   public void setFrameManagementBalance(double balance) {
      this.frameManagementBalance = balance;
   }

   /**
    * Parameter 1 is anti-aliasing, 2 is enhanced animation.
    */
   public boolean isAnimationParameterEnabled(int parameter) {
      return this.animationParameters[parameter];
   }

   public void setAnimationParameterEnabled(int parameter, boolean enabled) {
      this.animationParameters[parameter] = enabled;
      this.repaint();
   }

   public boolean areShadersDisabled() {
      return this.shadersDisabled;
   }

   public void disableShaders() {
      this.shadersDisabled = true;
   }

   protected void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      if (this.presentable == null) {
         return;
      }

      ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.animationParameters[1] ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      graphics.setColor(Color.BLACK);
      String name = this.presentable instanceof Experiment ? ((Experiment<?>)this.presentable).getName() : ((ActiveObject)this.presentable).getFullName();
      graphics.drawString(name, (int)this.offsetX + 10, (int)this.offsetY + 20);
      List<ViewArea> areas = new ArrayList<>();
      this.presentable.getViewAreas(areas);

      for (ViewArea area : areas) {
         graphics.drawString(area.getTitle(), (int)(this.offsetX + area.getX() * this.zoom), (int)(this.offsetY + area.getY() * this.zoom));
      }
   }
}
