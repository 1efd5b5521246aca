/*
 * Drop-down arrow beside the run button, created only for simulation experiments, whose popup is
 * built by ToolBar.createRunMenu from the run state at that moment.
 */
package com.xj.anylogic.engine.presentation;

import javax.swing.JPopupMenu;

final class ToolBarMenuButton extends Presentation.DropDownButton {
   private static final long serialVersionUID = 173963333302341645L;
   private ToolBar toolBar;

   ToolBarMenuButton(ToolBar toolBar, Presentation presentation, Presentation.ActionButton button, String toolTip) {
      presentation.super(button, toolTip);
      this.toolBar = toolBar;
   }

   @Override
   protected final JPopupMenu createPopup() {
      return this.toolBar.createRunMenu();
   }
}
