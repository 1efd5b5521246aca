/*
 * Shows the help text in a modal information dialog placed over the presentation's container,
 * titled with UiStrings.helpTitle.
 */
package com.xj.anylogic.engine.internal.presentation;

import com.xj.anylogic.engine.internal.util.UiStrings;
import com.xj.anylogic.engine.presentation.Presentation;

import javax.swing.JOptionPane;

/**
 * Explains the tool bar of the presentation window.
 */
public final class PresentationHelp {

   /**
    * Not instantiable; only the static method is used.
    */
   private PresentationHelp() {
   }

   public static void showHelp(Presentation presentation) {
      JOptionPane.showMessageDialog(presentation.getContainer(), UiStrings.helpText, UiStrings.helpTitle, JOptionPane.INFORMATION_MESSAGE);
   }
}
