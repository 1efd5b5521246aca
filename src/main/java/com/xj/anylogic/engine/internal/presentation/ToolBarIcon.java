/*
 * Paints the wrapped icon at 30% opacity while reporting the same width and height, so switching
 * between the two faces keeps the button's size.
 */
package com.xj.anylogic.engine.internal.presentation;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * The wrapped icon, faded: the other face of a blinking icon.
 */
public final class ToolBarIcon implements Icon {
   private final Icon icon;

   public ToolBarIcon(Icon icon) {
      this.icon = icon;
   }

   public void paintIcon(Component component, Graphics graphics, int x, int y) {
      // Painting goes onto a copy of the graphics, so the alpha composite does not carry over to
      // later painting. The finally block disposes the copy even if the wrapped icon throws.
      Graphics2D faded = (Graphics2D)graphics.create();

      try {
         faded.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F));
         this.icon.paintIcon(component, faded, x, y);
      } finally {
         faded.dispose();
      }
   }

   public int getIconWidth() {
      return this.icon.getIconWidth();
   }

   public int getIconHeight() {
      return this.icon.getIconHeight();
   }
}
