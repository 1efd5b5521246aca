/*
 * Builds the tool bar's icons, each a separate 16 by 16 image from blank() that paints nothing.
 * The fields are public and final and are read directly.
 */
package com.xj.anylogic.engine.presentation;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the presentation window's tool bar. Each is a blank 16x16 placeholder.
 */
public class PresentationIcons {
   /**
    * These are instance fields, so each PresentationIcons object makes its own set of icons when
    * it is constructed. No Icon object is shared between two fields or between two
    * PresentationIcons objects.
    */
   public final Icon newIcon = blank();
   public final Icon openIcon = blank();
   public final Icon saveIcon = blank();
   public final Icon saveAsIcon = blank();
   public final Icon runIcon = blank();
   public final Icon runForIcon = blank();
   public final Icon runUntilIcon = blank();
   public final Icon pauseIcon = blank();
   public final Icon pauseAtIcon = blank();
   public final Icon pauseAfterIcon = blank();
   public final Icon stepIcon = blank();
   public final Icon stopIcon = blank();
   public final Icon realTimeIcon = blank();
   public final Icon slowDownIcon = blank();
   public final Icon speedUpIcon = blank();
   public final Icon virtualTimeIcon = blank();
   public final Icon refreshIcon = blank();
   public final Icon adaptiveFramesIcon = blank();
   public final Icon framesRareIcon = blank();
   public final Icon framesFrequentIcon = blank();
   public final Icon antiAliasingIcon = blank();
   public final Icon enhancedAnimationIcon = blank();
   public final Icon disableShadersIcon = blank();
   public final Icon homeIcon = blank();
   public final Icon zoomInIcon = blank();
   public final Icon zoomOutIcon = blank();
   public final Icon fullScreenIcon = blank();
   public final Icon levelTopIcon = blank();
   public final Icon levelRootIcon = blank();
   public final Icon levelUpIcon = blank();
   public final Icon showAreaIcon = blank();
   public final Icon customizeIcon = blank();
   public final Icon logoIcon = blank();
   public final Icon messageIcon = blank();

   /**
    * A new BufferedImage of type TYPE_INT_ARGB starts with every pixel at zero alpha. The icon
    * therefore takes 16 by 16 pixels of space in a layout but shows nothing.
    */
   private static Icon blank() {
      return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
   }
}
