/*
 * Holds every text the presentation window shows: tool tips, button and menu labels, section names
 * and the help text. The strings are read directly as constants. The section names match the tool
 * bar sections that the help text describes, and the tips of paired buttons follow the same order
 * as the tool bar. Changing a text here changes every place that uses it.
 */
package com.xj.anylogic.engine.internal.util;

/**
 * Texts of the presentation window. The *Format strings are String.format patterns, except
 * frameRateFormat, a DecimalFormat pattern.
 */
public final class UiStrings {
   public static final String newTip = "New";
   public static final String openTip = "Open";
   public static final String saveTip = "Save";
   public static final String saveAsTip = "Save As";
   public static final String runTip = "Run";
   /**
    * This takes one argument as a string, so String.format(runForTipFormat, "2 hours") gives "Run
    * for 2 hours".
    */
   public static final String runForTipFormat = "Run for %s";
   public static final String runMenuTip = "Run until, run for";
   public static final String pauseTip = "Pause";
   public static final String pauseMenuTip = "Pause at, pause after";
   public static final String runButtonText = "Run";
   public static final String pauseButtonText = "Pause";
   public static final String runUntilText = "Run until";
   public static final String pauseAtText = "Pause at";
   /**
    * "To the right" refers to the text field placed after this menu item.
    */
   public static final String runUntilTip = "Run until the model time typed to the right";
   public static final String runForText = "Run for";
   public static final String pauseAfterText = "Pause after";
   /**
    * The duration can be a bare number of model time units, or an amount followed by a unit.
    */
   public static final String runForTip = "Run for the duration typed to the right, in model time units or as amount and unit (2 hours)";
   public static final String stepTip = "Step";
   public static final String stopTip = "Stop";
   /**
    * This matches the "RTScaleX1" command, which turns on real-time mode and also sets the scale
    * to 1.
    */
   public static final String realTimeTip = "Real time at scale 1";
   public static final String slowDownTip = "Slow down";
   public static final String speedTip = "Real time scale";
   public static final String speedUpTip = "Speed up";
   /**
    * In virtual time the model runs without real-time pacing.
    */
   public static final String virtualTimeTip = "Virtual time (as fast as possible)";
   public static final String refreshTip = "Refresh";
   public static final String adaptiveFramesTip = "Adaptive frame rate";
   public static final String framesRareTip = "Rarer frames";
   public static final String framesFieldTip = "Frames";
   /**
    * The balance is the value that the rarer and more frequent frame buttons double or halve while
    * adaptive frames are on.
    */
   public static final String balanceTip = "Balance of animation frames to model time";
   public static final String frameRateTip = "Frame rate";
   /**
    * With at most two decimals and no trailing zeros, 25.0 gives "25", 12.5 gives "12.5" and
    * 3.14159 gives "3.14".
    */
   public static final String frameRateFormat = "0.##";
   /**
    * Placed after a rate formatted with frameRateFormat, it reads "12.5 fps".
    */
   public static final String fpsSuffix = " fps";
   public static final String framesFrequentTip = "More frequent frames";
   public static final String antiAliasingTip = "Anti-aliasing";
   public static final String enhancedAnimationTip = "Enhanced animation";
   public static final String disableShadersTip = "Disable shaders";
   /**
    * This matches Panel.home, which sets zoom 1 and both offsets to 0.
    */
   public static final String homeTip = "Home: zoom 100% at the origin";
   public static final String zoomOutTip = "Zoom out";
   public static final String zoomTip = "Zoom";
   public static final String zoomInTip = "Zoom in";
   public static final String fullScreenTip = "Full screen";
   public static final String levelTopTip = "Show the experiment";
   public static final String levelRootTip = "Show the root object";
   public static final String levelUpTip = "Show the owner of this object";
   /**
    * The %d takes the highest replica index, so 4 gives "Replica index, 0 to 4".
    */
   public static final String replicaTipFormat = "Replica index, 0 to %d";
   /**
    * This is the variant for a highest index that can still change.
    */
   public static final String replicaMaxTipFormat = "Replica index, now 0 to %d";
   public static final String showAreaTip = "Show view area";
   public static final String customizeTip = "Customize the tool bar";
   public static final String logoTip = "About";
   public static final String logoMessage = "Presentation of a running model.";
   public static final String messagesTip = "Messages: click to read them";
   public static final String messagesTitle = "Messages";
   public static final String experimentPrefix = "Experiment: ";
   /**
    * Appended to a collection's name when it has no elements.
    */
   public static final String emptyCollectionSuffix = " (empty)";
   public static final String fileSectionText = "File";
   public static final String executionSectionText = "Execution";
   public static final String timeScaleSectionText = "Time scale";
   public static final String animationSectionText = "Animation";
   public static final String viewSectionText = "View";
   public static final String navigationSectionText = "Navigation";
   public static final String extraOptionText = "Extra option";
   public static final String helpMenuText = "Help";
   public static final String helpTitle = "Tool bar";
   /**
    * Each line begins with one of the section names above, in tool bar order. The last line says
    * that right-clicking the tool bar shows or hides its sections.
    */
   public static final String helpText = "File: new, open, save and save as.\n"
         + "Execution: run (the arrow beside it runs until a time or for a duration), step, stop.\n"
         + "Time scale: real time x1, slow down, speed up, virtual time.\n"
         + "Animation: refresh, adaptive frames, rarer or more frequent frames, anti-aliasing, enhanced animation.\n"
         + "View: home, zoom out, zoom (type a percentage), zoom in, full screen.\n"
         + "Navigation: the experiment, the root, one level up, the model's objects, the replica, a view area.\n"
         + "Right-click the tool bar to show or hide its sections.";

   /**
    * Not instantiable; only the constants are used.
    */
   private UiStrings() {
   }
}
