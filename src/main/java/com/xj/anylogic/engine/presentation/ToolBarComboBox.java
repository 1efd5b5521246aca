package com.xj.anylogic.engine.presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Combo box of the model tree. Its popup is widened to fit the longest label, but no wider than
 * the container.
 */
public class ToolBarComboBox extends JComboBox<Object> {
   private static final long serialVersionUID = -3590946447893221640L;
   private final Container container;
   /**
    * True while the combo lays itself out, so that only the popup sees the widened size.
    */
   private boolean layingOut = false;

   public ToolBarComboBox(Container container) {
      this.container = container;
   }

   public void doLayout() {
      this.layingOut = true;

      try {
         super.doLayout();
      } finally {
         this.layingOut = false;
      }
   }

   /**
    * The popup takes its width from this size.
    */
   public Dimension getSize() {
      Dimension size = super.getSize();
      if (!this.layingOut) {
         size.width = Math.max(size.width, this.getPopupWidth());
      }

      return size;
   }

   private int getPopupWidth() {
      JList<Object> list = new JList<>();
      @SuppressWarnings("unchecked")
      ListCellRenderer<Object> renderer = (ListCellRenderer<Object>)this.getRenderer();
      int width = 0;

      for (int index = 0; index < this.getItemCount(); ++index) {
         Component cell = renderer.getListCellRendererComponent(list, this.getItemAt(index), index, false, false);
         width = Math.max(width, cell.getPreferredSize().width);
      }

      // Room for the scroll bar.
      width += 20;
      return this.container != null && this.container.getWidth() > 0 ? Math.min(width, this.container.getWidth()) : width;
   }

   /**
    * A tree node with, for each level down to it, whether more siblings follow at that level.
    */
   public static class Item {
      private final TreeNode node;
      private final boolean[] hasMore;

      public Item(TreeNode node, boolean[] hasMore) {
         this.node = node;
         this.hasMore = hasMore;
      }

      public TreeNode getNode() {
         return this.node;
      }

      public String toString() {
         return this.node.toString();
      }
   }

   /**
    * Shows each item's label indented as a tree, with connecting lines. The closed combo shows
    * the label alone.
    */
   public static class ItemRenderer extends DefaultListCellRenderer {
      private static final long serialVersionUID = 6419420106437924263L;
      private static final int INDENT = 12;

      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         this.setIcon(value instanceof Item && index >= 0 ? new LinesIcon(((Item)value).hasMore) : null);
         return this;
      }

      /**
       * A vertical line for each ancestor level that has more siblings, and the branch to the
       * item itself.
       */
      private static final class LinesIcon implements Icon {
         private final boolean[] hasMore;

         LinesIcon(boolean[] hasMore) {
            this.hasMore = hasMore;
         }

         public void paintIcon(Component component, Graphics graphics, int x, int y) {
            graphics.setColor(component.getForeground());
            int middle = y + this.getIconHeight() / 2;
            int last = this.hasMore.length - 1;

            for (int level = 0; level <= last; ++level) {
               int lineX = x + level * INDENT + INDENT / 2;
               if (level == last) {
                  graphics.drawLine(lineX, y, lineX, this.hasMore[level] ? y + this.getIconHeight() : middle);
                  graphics.drawLine(lineX, middle, lineX + INDENT / 2, middle);
               } else if (this.hasMore[level]) {
                  graphics.drawLine(lineX, y, lineX, y + this.getIconHeight());
               }
            }
         }

         public int getIconWidth() {
            return this.hasMore.length * INDENT;
         }

         public int getIconHeight() {
            return 16;
         }
      }
   }
}
