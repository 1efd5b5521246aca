/*
 * Fills a popup menu with one item for each view area the object reports when the menu is filled.
 * Choosing an item moves the presentation's panel to that area and refreshes the tool bar and the
 * panel.
 */
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.ViewArea;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Lists the view areas of an object; choosing one shows that area in the panel.
 */
public class PresentableInspector {
   private final Presentation presentation;
   private final Presentable presentable;

   public PresentableInspector(Presentation presentation, Presentable presentable) {
      this.presentation = presentation;
      this.presentable = presentable;
   }

   public void fillMenu(JPopupMenu menu) {
      // The areas are read once per fill, so an area added later shows up only when the menu is
      // filled again.
      List<ViewArea> areas = new ArrayList<>();
      this.presentable.getViewAreas(areas);

      for (ViewArea area : areas) {
         JMenuItem item = new JMenuItem(area.getTitle());
         // Each listener captures its own area, so every item jumps to the area whose title it
         // shows.
         item.addActionListener(event -> {
            this.presentation.getPanel().showViewArea(area);
            this.presentation.refresh();
         });
         menu.add(item);
      }
   }
}
