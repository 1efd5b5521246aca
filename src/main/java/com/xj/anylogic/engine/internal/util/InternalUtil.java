package com.xj.anylogic.engine.internal.util;

import javax.swing.JPopupMenu;

/**
 * Helpers of the presentation window.
 */
public final class InternalUtil {
   public static final String lineSeparator = System.lineSeparator();
   /**
    * System property that holds the UI mode; 789 puts the tool bar in a grid bag layout.
    */
   public static final String UI_MODE_PROPERTY = "engine.ui.mode";

   private InternalUtil() {
   }

   public static int getUiMode() {
      return Integer.getInteger(UI_MODE_PROPERTY, 0);
   }

   public static void logError(Throwable error) {
      System.err.println("Error: " + error);
   }

   /**
    * Makes the menu heavyweight so it opens above the animation panel.
    */
   public static void initPopupMenu(JPopupMenu menu) {
      menu.setLightWeightPopupEnabled(false);
   }
}
