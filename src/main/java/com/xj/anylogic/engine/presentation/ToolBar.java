/*
 * Builds and drives the simulation window's toolbar: six sections of controls (file, execution,
 * time scale, animation, view, navigation), built as Presentation buttons that carry action
 * commands, plus a logo, a warning icon and popup menus. refresh reads the experiment's enabled
 * commands and the engine and panel state into the controls, throttled and moved onto the Swing
 * event thread. showPresentable turns the shown object and its embedded objects into a sorted tree
 * that the navigation combo lists, and picking an item replays that tree's reflective fields to
 * find the object to show. The run drop-down, zoom field and replica spinner turn typed or spun
 * values into engine and panel calls.
 */
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.ActiveObjectCollection;
import com.xj.anylogic.engine.ActiveObjectList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.ExperimentSimulation;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.internal.util.InternalUtil;
import com.xj.anylogic.engine.internal.util.StringDecoder;
import com.xj.anylogic.engine.internal.util.UiStrings;
import com.xj.anylogic.engine.internal.presentation.PresentationHelp;
import com.xj.anylogic.engine.internal.presentation.ToolBarIcon;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Besides its own buttons it listens to the object combo for action and popup events and to the
 * replica spinner for change events; every button is an inner object of the Presentation, made
 * from an icon, an action command and a tooltip.
 */
public class ToolBar extends JToolBar implements ActionListener, ChangeListener, PopupMenuListener {
   private static final long serialVersionUID = 5721104171135357188L;
   /**
    * Section ids for setSectionVisible and setSectionEnabled. Callers may pass the numbers, so
    * they must not change; any other value is ignored.
    */
   public static final int FILE = 1;
   public static final int EXECUTION = 2;
   public static final int TIME_SCALE = 3;
   public static final int ANIMATION = 4;
   public static final int VIEW = 5;
   public static final int NAVIGATION = 6;
   /**
    * True only inside setVisibleForced; hide and show(boolean) reach the superclass only while it
    * is set.
    */
   private boolean updating = false;
   /**
    * Distinct warning texts in insertion order; null until the first addMessage, which also
    * creates messageLabel.
    */
   private Set<String> messages = null;
   /**
    * Guards popupMenuWillBecomeVisible against re-entry while it hides and re-shows the combo
    * popup.
    */
   private boolean refreshing = false;
   private final Presentation presentation;
   /**
    * Wall-clock milliseconds of the last refresh that was not skipped.
    */
   private long lastRefreshTime = Long.MIN_VALUE;
   /**
    * The object last passed to showPresentable; reused when the combo popup opens and as the start
    * of paths whose top node has no field.
    */
   private Presentable presentable = null;
   /**
    * Whether the context menu offers the section check items; ToolBarMenu.show rebuilds the menu
    * when this no longer matches its contents.
    */
   private boolean customizable = true;
   private final Presentation.ActionButton newButton;
   private final Presentation.ActionButton openButton;
   private final Presentation.ActionButton saveButton;
   private final Presentation.ActionButton saveAsButton;
   private final Separator fileSeparator;
   private final Presentation.ActionButton runButton;
   private final Presentation.DropDownButton runMenuButton;
   /**
    * Duration of the last 'run for' entered while running; NaN means plain run. When set, refresh
    * shows the run-for icon and a tooltip with this value.
    */
   double customRunTime = Double.NaN;
   /**
    * Last duration text committed from the run menu, used to prefill its duration field; while
    * null, createRunMenu derives a default.
    */
   private String durationText = null;
   private final Presentation.ActionButton stepButton;
   private final Presentation.ActionButton stopButton;
   private final Separator executionSeparator;
   private final Presentation.ActionButton realTimeButton;
   private final Presentation.ActionButton slowDownButton;
   /**
    * Read-only display of the real-time scale, greyed in virtual-time mode.
    */
   private final ToolBar.ValueField speedField;
   private final Presentation.ActionButton speedUpButton;
   private final Presentation.ToggleButton virtualTimeToggle;
   private final Separator timeSeparator;
   private final Presentation.ActionButton refreshButton;
   private final Presentation.ToggleButton adaptiveFramesToggle;
   private final Presentation.ActionButton framesRareButton;
   /**
    * Shows the adaptive balance or the fixed frame rate, depending on the panel's frame mode.
    */
   private final ToolBar.ValueField balanceField;
   private final Presentation.ActionButton framesFrequentButton;
   private final Presentation.ToggleButton antiAliasToggle;
   private final Presentation.ToggleButton enhancedAnimationToggle;
   /**
    * Set by updateShaderToggle; while set, the disable-shaders button follows the animation
    * section's visibility, and refresh clears it once the panel reports shaders disabled.
    */
   private boolean disableShadersPending = false;
   private final Presentation.ActionButton disableShadersButton;
   private final Separator animationSeparator;
   private final Presentation.ActionButton homeButton;
   private final Presentation.ActionButton showAreaButton;
   private final Presentation.ActionButton zoomOutButton;
   /**
    * The only value field made editable, and only while the presentation allows zooming.
    */
   private final ToolBar.ValueField zoomField;
   private final Presentation.ActionButton zoomInButton;
   private final Presentation.ToggleButton fullScreenToggle;
   private final Separator viewSeparator;
   private final Presentation.ActionButton levelTopButton;
   private final Presentation.ActionButton levelRootButton;
   private final Presentation.ActionButton levelUpButton;
   /**
    * Lists the object tree as flattened items, rebuilt by showPresentable.
    */
   private final ToolBarComboBox objectCombo;
   /**
    * Holds the shown object's index within its replicated list.
    */
   private final JSpinner replicaSpinner;
   private final Separator navigationSeparator;
   private final Presentation.ActionButton customizeButton;
   private final Presentation.LogoButton logoButton;
   private JLabel messageLabel;
   /**
    * Section menu shared by the customize button and the toolbar's right click.
    */
   private final ToolBarMenu contextMenu;
   /**
    * English symbols keep a dot as decimal separator whatever the default locale; the format is
    * used only for frame rates below 1.
    */
   private static final DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
   private static final DecimalFormat decimalFormat = new DecimalFormat(UiStrings.frameRateFormat, formatSymbols);

   /**
    * Shows or hides every control of one section together with its separator; other ids fall
    * through the switch and do nothing. A few members need more than the flag: the disable-shaders
    * button also needs a pending request, the root-level button a simulation experiment, and the
    * replica spinner a replicated active object.
    */
   public void setSectionVisible(int section, boolean visible) {
      switch (section) {
         case FILE:
            this.newButton.setButtonVisible(visible);
            this.openButton.setButtonVisible(visible);
            this.saveButton.setButtonVisible(visible);
            this.saveAsButton.setButtonVisible(visible);
            this.fileSeparator.setVisible(visible);
            break;
         case EXECUTION:
            this.runButton.setButtonVisible(visible);
            this.stepButton.setButtonVisible(visible);
            this.stopButton.setButtonVisible(visible);
            this.executionSeparator.setVisible(visible);
            break;
         case TIME_SCALE:
            this.realTimeButton.setButtonVisible(visible);
            this.slowDownButton.setButtonVisible(visible);
            this.speedField.setFieldVisible(visible);
            this.speedUpButton.setButtonVisible(visible);
            this.virtualTimeToggle.setButtonVisible(visible);
            this.timeSeparator.setVisible(visible);
            break;
         case ANIMATION:
            this.refreshButton.setButtonVisible(visible);
            this.adaptiveFramesToggle.setButtonVisible(visible);
            this.framesRareButton.setButtonVisible(visible);
            this.balanceField.setFieldVisible(visible);
            this.framesFrequentButton.setButtonVisible(visible);
            this.antiAliasToggle.setButtonVisible(visible);
            this.enhancedAnimationToggle.setButtonVisible(visible);
            this.disableShadersButton.setButtonVisible(this.disableShadersPending && visible);
            this.animationSeparator.setVisible(visible);
            break;
         case VIEW:
            this.homeButton.setButtonVisible(visible);
            this.zoomOutButton.setButtonVisible(visible);
            this.zoomField.setFieldVisible(visible);
            this.zoomInButton.setButtonVisible(visible);
            this.fullScreenToggle.setButtonVisible(visible);
            this.viewSeparator.setVisible(visible);
            break;
         case NAVIGATION:
            this.levelTopButton.setButtonVisible(visible);
            this.levelRootButton.setButtonVisible(visible && this.presentation.getExperiment() instanceof ExperimentSimulation);
            this.levelUpButton.setButtonVisible(visible);
            this.objectCombo.setVisible(visible);
            // With no panel, or a presentable that is not an ActiveObject, the spinner stays
            // hidden even when the section is shown.
            if (visible && this.presentation.getPanel() != null) {
               Presentable presentable;
               if ((presentable = this.presentation.getPanel().getPresentable()) instanceof ActiveObject) {
                  ActiveObject object = (ActiveObject)presentable;
                  this.replicaSpinner.setVisible(object.isReplicated());
               } else {
                  this.replicaSpinner.setVisible(false);
               }
            } else {
               this.replicaSpinner.setVisible(false);
            }

            this.showAreaButton.setButtonVisible(visible);
            this.navigationSeparator.setVisible(visible);
      }

   }

   /**
    * Enables or disables one section's controls; other ids are ignored. refresh sets most of these
    * buttons again from the experiment, engine and panel, so a later refresh can re-enable them.
    * The time-scale case leaves the speed field alone and the view case changes only the zoom
    * field's editability.
    */
   public void setSectionEnabled(int section, boolean enabled) {
      switch (section) {
         case FILE:
            this.newButton.setButtonEnabled(enabled);
            this.openButton.setButtonEnabled(enabled);
            this.saveButton.setButtonEnabled(enabled);
            this.saveAsButton.setButtonEnabled(enabled);
            break;
         case EXECUTION:
            this.runButton.setButtonEnabled(enabled);
            this.stepButton.setButtonEnabled(enabled);
            this.stopButton.setButtonEnabled(enabled);
            break;
         case TIME_SCALE:
            this.realTimeButton.setButtonEnabled(enabled);
            this.slowDownButton.setButtonEnabled(enabled);
            this.speedUpButton.setButtonEnabled(enabled);
            this.virtualTimeToggle.setButtonEnabled(enabled);
            break;
         case ANIMATION:
            this.refreshButton.setButtonEnabled(enabled);
            this.adaptiveFramesToggle.setButtonEnabled(enabled);
            this.framesRareButton.setButtonEnabled(enabled);
            this.framesFrequentButton.setButtonEnabled(enabled);
            this.antiAliasToggle.setButtonEnabled(enabled);
            this.enhancedAnimationToggle.setButtonEnabled(enabled);
            this.disableShadersButton.setButtonEnabled(enabled);
            break;
         case VIEW:
            this.homeButton.setButtonEnabled(enabled);
            this.zoomOutButton.setButtonEnabled(enabled);
            this.zoomField.setEditable(enabled);
            this.zoomInButton.setButtonEnabled(enabled);
            this.fullScreenToggle.setButtonEnabled(enabled);
            break;
         case NAVIGATION:
            this.levelTopButton.setButtonEnabled(enabled);
            this.levelRootButton.setButtonEnabled(enabled);
            this.levelUpButton.setButtonEnabled(enabled);
            this.objectCombo.setEnabled(enabled);
            this.replicaSpinner.setEnabled(enabled);
            this.showAreaButton.setButtonEnabled(enabled);
      }

   }

   /**
    * Only stored; the context menu reads it the next time it is shown.
    */
   public void setAllowCustomization(boolean flag) {
      this.customizable = flag;
   }

   /**
    * Brings every control up to date with the experiment, engine and panel. flag true forces the
    * update past the throttle and also rewrites the run button's icon and tooltips even when its
    * mode has not changed.
    */
   final void refresh(boolean flag) {
      if (!SwingUtilities.isEventDispatchThread()) {
         // Swing components must be touched on the event thread, so the same call is queued there
         // with the same flag.
         SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
               ToolBar.this.refresh(flag);
            }
         });
      } else {
         long now = System.currentTimeMillis();
         // An unforced refresh is skipped within 200 ms of the last one.
         if (!flag && now - this.lastRefreshTime < 200L) {
            return;
         }

         this.lastRefreshTime = now;
         Experiment experiment = this.presentation.getExperiment();
         Engine engine = experiment.getEngine();
         Panel panel = this.presentation.getPanel();
         this.openButton.setButtonEnabled(experiment.isCommandEnabled(1));
         this.newButton.setButtonEnabled(experiment.isCommandEnabled(0));
         this.saveAsButton.setButtonEnabled(experiment.isCommandEnabled(3));
         this.saveButton.setButtonEnabled(experiment.isCommandEnabled(2));
         // The mode the button shows now is read back from its action command, so icons are
         // rebuilt only when the mode flips or the refresh is forced.
         boolean showRun = "Run".equals(this.runButton.getActionCommand());
         boolean runEnabled = experiment.isCommandEnabled(4);
         boolean pauseEnabled = experiment.isCommandEnabled(6);
         this.runButton.setButtonEnabled(runEnabled || pauseEnabled);
         // Run mode unless only pause is available. While running, run is off and pause on, so
         // runMode is false and the button becomes Pause; when both are off it keeps Run but is
         // disabled by the line above.
         boolean runMode = runEnabled | !pauseEnabled;
         if (flag || showRun != runMode) {
            // In run mode a set customRunTime selects the run-for icon and a tooltip formatted
            // with that time; pause mode always uses the pause icon and tip.
            this.runButton.setButtonIcon(runMode ? (Double.isNaN(this.customRunTime) ? this.presentation.icons.runIcon : this.presentation.icons.runForIcon) : this.presentation.icons.pauseIcon);
            this.runButton.setButtonToolTip(runMode ? (Double.isNaN(this.customRunTime) ? UiStrings.runTip : String.format(UiStrings.runForTipFormat, Utilities.format(this.customRunTime))) : UiStrings.pauseTip);
            this.runButton.setButtonActionCommand(runMode ? "Run" : "Pause");
            // runMenuButton exists only for simulation experiments; an open drop-down is asked to
            // update through updatePopup.
            if (this.runMenuButton != null) {
               this.runMenuButton.setPopupToolTip(runMode ? UiStrings.runMenuTip : UiStrings.pauseMenuTip);
               if (this.runMenuButton.isPopupShowing()) {
                  this.runMenuButton.updatePopup();
               }
            }
         }

         this.stepButton.setButtonEnabled(experiment.isCommandEnabled(5));
         this.stopButton.setButtonEnabled(experiment.isCommandEnabled(7));
         boolean realTimeMode = engine.getRealTimeMode();
         double realTimeScale = engine.getRealTimeScale();
         // Real-time x1 is offered unless the engine already runs in real time at scale 1;
         // slow-down and speed-up need real-time mode and stop at the Presentation's scale limits.
         this.realTimeButton.setButtonEnabled(realTimeScale != 1.0D || !realTimeMode);
         this.slowDownButton.setButtonEnabled(realTimeMode && realTimeScale > Presentation.MIN_REAL_TIME_SCALE);
         // The speed text is always written, e.g. scale 0.25 gives x1/4, even when the field is
         // greyed in virtual-time mode.
         this.speedField.setText(formatSpeed(realTimeScale));
         this.speedField.setFieldEnabled(realTimeMode);
         this.speedUpButton.setButtonEnabled(realTimeMode && realTimeScale < Presentation.MAX_REAL_TIME_SCALE);
         this.virtualTimeToggle.setSelected(!realTimeMode);
         this.adaptiveFramesToggle.setSelected(panel.isFrameManagementAdaptive());
         double frameManagementBalance = panel.getFrameManagementBalance();
         double frameRate = panel.getFrameRate();
         // In adaptive mode the arrows move the balance and switch off at 16 and 0.25; in fixed
         // mode they move the frame rate and switch off at 0.1 and 50, and the tooltip changes
         // with the meaning.
         if (panel.isFrameManagementAdaptive()) {
            this.framesRareButton.setButtonEnabled(frameManagementBalance < 16.0D);
            this.balanceField.setText(formatBalance(frameManagementBalance));
            this.balanceField.setToolTipText(UiStrings.balanceTip);
            this.framesFrequentButton.setButtonEnabled(frameManagementBalance > 0.25D);
         } else {
            this.framesRareButton.setButtonEnabled(frameRate > 0.1D);
            this.balanceField.setText(formatFrameRate(frameRate));
            this.balanceField.setToolTipText(UiStrings.frameRateTip);
            this.framesFrequentButton.setButtonEnabled(frameRate < 50.0D);
         }

         this.antiAliasToggle.setSelected(panel.isAnimationParameterEnabled(1));
         this.enhancedAnimationToggle.setSelected(panel.isAnimationParameterEnabled(2));
         // Once the panel reports shaders disabled the request is done and the button is hidden
         // until updateShaderToggle runs again.
         if (this.disableShadersPending && panel.areShadersDisabled()) {
            this.disableShadersPending = false;
            this.disableShadersButton.setButtonVisible(false);
         }

         Presentable presentable = panel.getPresentable();
         // Top and up need an active object on the panel; root needs an engine root that is not
         // already shown.
         this.levelTopButton.setButtonEnabled(presentable instanceof ActiveObject);
         this.levelRootButton.setButtonEnabled(experiment.getEngine().getRoot() != null && presentable != experiment.getEngine().getRoot());
         this.levelUpButton.setButtonEnabled(presentable instanceof ActiveObject);
         // Zoom buttons switch off at the same 0.25 and 10 bounds that ZoomInputListener clamps
         // typed values to.
         double zoom = panel.getZoom();
         this.zoomOutButton.setButtonEnabled(this.presentation.isZoomEnabled() && zoom > 0.25D);
         this.zoomField.setEditable(this.presentation.isZoomEnabled());
         // Text is left alone while the field has focus, so a refresh does not overwrite what the
         // user is typing.
         if (!this.zoomField.isFocusOwner()) {
            this.zoomField.setText(formatZoom(zoom));
         }

         this.zoomInButton.setButtonEnabled(this.presentation.isZoomEnabled() && zoom < 10.0D);
         // Full screen needs a resizable frame; with no frame the toggle is disabled.
         this.fullScreenToggle.setButtonEnabled(this.presentation.getFrame() != null && this.presentation.getFrame().isResizable());
         this.fullScreenToggle.setSelected(this.presentation.isFullScreen());
         // Show-area is enabled when the presentable reports at least one view area.
         this.showAreaButton.setButtonEnabled(presentable.getViewAreas(null) > 0);
      }
   }

   /**
    * Rebuilds the object combo for a newly shown object: builds the sorted object tree under both
    * experiment locks (write then read, the same order actionPerformed uses), flattens it into a
    * new combo model, then sets the tooltips and the replica spinner. presentable must be an
    * Experiment or an ActiveObject, since buildObjectTree adds no node for anything else.
    */
   final void showPresentable(Presentable presentable) {
      this.presentable = presentable;
      Experiment experiment = this.presentation.getExperiment();
      TreeNode root;
      synchronized(experiment.getMutexWrite_xjal()) {
         synchronized(experiment.getMutexRead_xjal()) {
            root = buildObjectTree(null, presentable, null, null);
         }
      }

      // Flattens the tree depth-first; each item records, per level, whether more siblings follow
      Stack<Boolean> hasMoreStack = new Stack<>();
      // Parallel stacks: the enumeration of each ancestor level still being walked, and whether
      // that level had siblings left when the walk went down from it.
      Stack<Enumeration> enumerationStack = new Stack<>();
      TreeNode node = root;
      Enumeration enumeration = null;
      DefaultComboBoxModel model = new DefaultComboBoxModel();

      while(true) {
         boolean[] hasMore;
         // The root item gets an empty array and a node at depth d gets d flags, the last saying
         // whether it has a following sibling. E.g. root with children A and B, A having child A1:
         // A gets [true], A1 gets [true, false], B gets [false].
         if (enumeration != null) {
            hasMore = new boolean[hasMoreStack.size() + 1];

            for(int index = 0; index < hasMoreStack.size(); ++index) {
               hasMore[index] = hasMoreStack.get(index);
            }

            hasMore[hasMore.length - 1] = enumeration.hasMoreElements();
         } else {
            hasMore = new boolean[0];
         }

         model.addElement(new ToolBarComboBox.Item(node, hasMore));
         // Leaf: climb back up, popping finished levels, until some level has siblings left; when
         // every level is exhausted the model is complete and installed.
         if (node.getChildCount() <= 0) {
            while(enumeration == null || !enumeration.hasMoreElements()) {
               if (enumerationStack.isEmpty()) {
                  this.objectCombo.setModel(model);
                  // An experiment has no replicas, so the spinner hides and the tooltip is the
                  // experiment name.
                  if (presentable instanceof Experiment) {
                     this.replicaSpinner.setVisible(false);
                     Experiment shownExperiment = (Experiment)presentable;
                     this.objectCombo.setToolTipText(shownExperiment.getName());
                     return;
                  }

                  ActiveObject object = (ActiveObject)presentable;
                  this.objectCombo.setToolTipText(object.getFullName());
                  // For a replicated object the spinner runs from 0 to the last index of its list
                  // and starts at the object's own index, e.g. 5 replicas showing index 2 give
                  // maximum 4 and value 2; it is shown only when the combo is.
                  if (object.isReplicated()) {
                     this.replicaSpinner.setVisible(this.objectCombo.isVisible());
                     SpinnerNumberModel spinnerModel = (SpinnerNumberModel)this.replicaSpinner.getModel();
                     int maxIndex = object.getReplicatedList().size() - 1;
                     spinnerModel.setMaximum(maxIndex);
                     spinnerModel.setValue(object.getIndex());
                     this.replicaSpinner.setToolTipText(String.format(UiStrings.replicaTipFormat, maxIndex));
                     return;
                  }

                  this.replicaSpinner.setVisible(false);
                  return;
               }

               enumeration = enumerationStack.pop();
               hasMoreStack.pop();
            }
         } else {
            // Inner node: save the current level's enumeration and its remaining-siblings flag
            // before descending into this node's children.
            if (enumeration != null) {
               enumerationStack.push(enumeration);
               hasMoreStack.push(enumeration.hasMoreElements());
            }

            enumeration = node.children();
         }

         node = (TreeNode)enumeration.nextElement();
      }
   }

   /**
    * Opens the shown object's inspector menu just below the show-area button.
    */
   final void showPresentableMenu() {
      (new ToolBar.PresentableMenu(this.presentable)).show(this, this.showAreaButton.getX(), this.showAreaButton.getY() + this.showAreaButton.getHeight());
   }

   /**
    * Opens the section menu just below the customize button.
    */
   final void showCustomizeMenu() {
      this.contextMenu.show(this, this.customizeButton.getX(), this.customizeButton.getY() + this.customizeButton.getHeight());
   }

   /**
    * Ignored so outside callers cannot hide or show the toolbar; setVisibleForced is the way in.
    */
   public void setVisible(boolean flag) {
   }

   /**
    * The inherited setVisible goes through show(boolean), which with hide is blocked unless this
    * flag is set; finally clears the flag even if showing throws.
    */
   final void setVisibleForced(boolean flag) {
      this.updating = true;

      try {
         super.setVisible(flag);
      } finally {
         this.updating = false;
      }

   }

   /**
    * Blocked unless setVisibleForced is running, like show(boolean) below.
    */
   public void hide() {
      if (this.updating) {
         super.hide();
      }

   }

   public void show(boolean flag) {
      if (this.updating) {
         super.show(flag);
      }

   }

   /**
    * Records a warning behind an icon on the toolbar; clicking the icon lists every message in one
    * dialog. The first call creates the set and the label, and a message equal to an earlier one
    * is dropped by the set, so only new messages make the icon blink.
    */
   final void addMessage(String message) {
      if (this.messages == null) {
         this.messages = new LinkedHashSet<>();
         this.messageLabel = new JLabel(this.presentation.icons.messageIcon);
         this.messageLabel.setToolTipText(UiStrings.messagesTip);
         this.messageLabel.addMouseListener(new MouseAdapter() {
            public final void mousePressed(MouseEvent event) {
               StringBuilder builder = new StringBuilder();
               Iterator<String> iterator = ToolBar.this.messages.iterator();

               while(iterator.hasNext()) {
                  builder.append(iterator.next());
                  if (iterator.hasNext()) {
                     builder.append(InternalUtil.lineSeparator);
                  }
               }

               // The dialog lists every message, one per line.
               JOptionPane.showMessageDialog(ToolBar.this.presentation.getContainer(), builder.toString(), UiStrings.messagesTitle, JOptionPane.WARNING_MESSAGE);
            }
         });
         // In the default layout the label goes just before the last component, normally the logo.
         // In grid-bag mode each component needs its own column, so a trailing logo is taken out
         // with super.remove, which bypasses the logo guard in remove, and added back one column
         // after the label.
         if (InternalUtil.getUiMode() != 789) {
            this.add(this.messageLabel, this.getComponentCount() - 1);
         } else {
            GridBagConstraints constraints;
            (constraints = new GridBagConstraints()).weightx = 0.0D;
            constraints.weighty = 1.0D;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.gridy = 0;
            if (this.getComponent(this.getComponentCount() - 1) == this.logoButton) {
               super.remove(this.getComponentCount() - 1);
               constraints.gridx = this.getComponentCount();
               this.add(this.messageLabel, constraints.clone());
               ++constraints.gridx;
               this.add(this.logoButton, constraints.clone());
               ++constraints.gridx;
            } else {
               constraints.gridx = this.getComponentCount();
               this.add(this.messageLabel, constraints);
            }
         }
      }

      if (this.messages.add(message)) {
         Timer blinkTimer;
         (blinkTimer = new Timer(500, null)).setInitialDelay(1000);
         blinkTimer.addActionListener(new ActionListener() {
            private Icon icon = new ToolBarIcon(ToolBar.this.presentation.icons.messageIcon);
            private int count = 16;

            public final void actionPerformed(ActionEvent event) {
               ToolBar.this.messageLabel.setIcon(this.count % 2 == 0 ? this.icon : ToolBar.this.presentation.icons.messageIcon);
               --this.count;
               if (this.count == 0) {
                  blinkTimer.stop();
               }
            }
         });
         blinkTimer.start();
      }
   }

   /**
    * Creates every control, adds them left to right in section order, and starts with the file,
    * time-scale and animation sections hidden. In grid-bag mode each add gets a cloned
    * GridBagConstraints with the next gridx; in the default layout the constraint is null and
    * components are simply appended.
    */
   ToolBar(Presentation presentation) {
      // In UI mode 789 the components are placed with a grid bag layout
      boolean defaultLayout = InternalUtil.getUiMode() != 789;
      if (!defaultLayout) {
         this.setLayout(new GridBagLayout());
      }

      this.presentation = presentation;
      this.contextMenu = new ToolBar.ToolBarMenu(presentation);
      this.setFloatable(false);
      // Shared size of all six section separators.
      Dimension separatorSize = new Dimension(16, 22);
      this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
      this.setBorder(BorderFactory.createEmptyBorder(3, 8, 2, 4));
      PresentationIcons presentationIcons = this.presentation.icons;
      this.newButton = this.presentation.new ActionButton(presentationIcons.newIcon, Presentation.CMD_NEW, UiStrings.newTip);
      this.openButton = this.presentation.new ActionButton(presentationIcons.openIcon, Presentation.CMD_OPEN, UiStrings.openTip);
      this.saveButton = this.presentation.new ActionButton(presentationIcons.saveIcon, Presentation.CMD_SAVE, UiStrings.saveTip);
      this.saveAsButton = this.presentation.new ActionButton(presentationIcons.saveAsIcon, Presentation.CMD_SAVE_AS, UiStrings.saveAsTip);
      this.fileSeparator = new Separator(separatorSize);
      // Starts in Run mode; refresh flips it to Pause and back through its action command.
      this.runButton = this.presentation.new ActionButton(presentationIcons.runIcon, "Run", UiStrings.runTip);
      // The drop-down holding run-until and run-for exists only for ExperimentSimulation; refresh
      // checks runMenuButton for null.
      if (this.presentation.getExperiment() instanceof ExperimentSimulation) {
         this.runMenuButton = new ToolBarMenuButton(this, presentation, this.runButton, UiStrings.runTip);
      } else {
         this.runMenuButton = null;
      }

      this.stepButton = this.presentation.new ActionButton(presentationIcons.stepIcon, "Step", UiStrings.stepTip);
      this.stopButton = this.presentation.new ActionButton(presentationIcons.stopIcon, "Stop", UiStrings.stopTip);
      this.executionSeparator = new Separator(separatorSize);
      this.realTimeButton = this.presentation.new ActionButton(presentationIcons.realTimeIcon, "RTScaleX1", UiStrings.realTimeTip);
      this.slowDownButton = this.presentation.new ActionButton(presentationIcons.slowDownIcon, "SlowDown", UiStrings.slowDownTip);
      this.speedField = new ToolBar.ValueField(50, UiStrings.speedTip);
      this.speedUpButton = this.presentation.new ActionButton(presentationIcons.speedUpIcon, "SpeedUp", UiStrings.speedUpTip);
      this.virtualTimeToggle = this.presentation.new ToggleButton(presentationIcons.virtualTimeIcon, "VT", UiStrings.virtualTimeTip);
      this.timeSeparator = new Separator(separatorSize);
      this.refreshButton = this.presentation.new ActionButton(presentationIcons.refreshIcon, "Refresh", UiStrings.refreshTip);
      this.adaptiveFramesToggle = this.presentation.new ToggleButton(presentationIcons.adaptiveFramesIcon, "AdaptiveFR", UiStrings.adaptiveFramesTip);
      this.framesRareButton = this.presentation.new ActionButton(presentationIcons.framesRareIcon, "FramesRare", UiStrings.framesRareTip);
      this.balanceField = new ToolBar.ValueField(50, UiStrings.framesFieldTip);
      this.framesFrequentButton = this.presentation.new ActionButton(presentationIcons.framesFrequentIcon, "FramesFrequent", UiStrings.framesFrequentTip);
      this.antiAliasToggle = this.presentation.new ToggleButton(presentationIcons.antiAliasingIcon, "AntiAliasing", UiStrings.antiAliasingTip);
      this.enhancedAnimationToggle = this.presentation.new ToggleButton(presentationIcons.enhancedAnimationIcon, "SDEnhancedAnimation", UiStrings.enhancedAnimationTip);
      this.disableShadersButton = this.presentation.new ActionButton(presentationIcons.disableShadersIcon, "DisableShaders", UiStrings.disableShadersTip);
      // The pending flag is still false here, so the button starts hidden until updateShaderToggle
      // asks for it.
      if (!this.disableShadersPending) {
         this.disableShadersButton.setButtonVisible(false);
      }

      this.animationSeparator = new Separator(separatorSize);
      this.homeButton = this.presentation.new ActionButton(presentationIcons.homeIcon, "Home", UiStrings.homeTip);
      this.zoomOutButton = this.presentation.new ActionButton(presentationIcons.zoomOutIcon, "ZoomOut", UiStrings.zoomOutTip);
      this.zoomField = new ToolBar.ValueField(50, UiStrings.zoomTip);
      // One listener commits the zoom on Enter or focus loss and marks the field while the typed
      // text is invalid.
      ToolBar.ZoomInputListener zoomListener = new ToolBar.ZoomInputListener();
      this.zoomField.addActionListener(zoomListener);
      this.zoomField.addFocusListener(zoomListener);
      this.zoomField.addKeyListener(zoomListener);
      this.zoomInButton = this.presentation.new ActionButton(presentationIcons.zoomInIcon, "ZoomIn", UiStrings.zoomInTip);
      this.fullScreenToggle = this.presentation.new ToggleButton(presentationIcons.fullScreenIcon, "FullScreen", UiStrings.fullScreenTip);
      this.viewSeparator = new Separator(separatorSize);
      this.levelTopButton = this.presentation.new ActionButton(presentationIcons.levelTopIcon, "LevelTop", UiStrings.levelTopTip);
      this.levelRootButton = this.presentation.new ActionButton(presentationIcons.levelRootIcon, "LevelRoot", UiStrings.levelRootTip);
      this.levelUpButton = this.presentation.new ActionButton(presentationIcons.levelUpIcon, "LevelUp", UiStrings.levelUpTip);
      this.objectCombo = new ToolBarComboBox(this.presentation.getContainer());
      // Items whose tree node is not selectable (see TreeItem.isSelectable) are drawn in the
      // inactive text color; the tree's root item is always drawn normally.
      this.objectCombo.setRenderer(new ToolBarComboBox.ItemRenderer() {
         private static final long serialVersionUID = 2787469906448660645L;

         public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component rendererComponent;
            if ((rendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)) instanceof JComponent) {
               JComponent component = (JComponent)rendererComponent;
               boolean selectable = true;
               if (value instanceof ToolBarComboBox.Item) {
                  ToolBarComboBox.Item item = (ToolBarComboBox.Item)value;
                  DefaultMutableTreeNode node;
                  if ((node = (DefaultMutableTreeNode)item.getNode()).getParent() != null) {
                     TreeItem treeItem = (TreeItem)node.getUserObject();
                     selectable = treeItem.isSelectable();
                  }
               }

               component.setForeground(selectable ? (isSelected ? list.getSelectionForeground() : list.getForeground()) : SystemColor.textInactiveText);
            }

            return rendererComponent;
         }
      });
      // Preferred and maximum sizes are equal, so the combo keeps a width of 120 whatever the
      // labels.
      Dimension comboSize = new Dimension(120, 20);
      this.objectCombo.setPreferredSize(comboSize);
      this.objectCombo.setMaximumSize(comboSize);
      this.objectCombo.addActionListener(this);
      this.objectCombo.addPopupMenuListener(this);
      // Value, minimum and maximum are all 0 until showPresentable sets a range for a replicated
      // object.
      this.replicaSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 0, 1));
      Dimension spinnerSize = new Dimension(75, 20);
      this.replicaSpinner.setPreferredSize(spinnerSize);
      this.replicaSpinner.setMaximumSize(spinnerSize);
      this.replicaSpinner.addChangeListener(this);
      this.showAreaButton = this.presentation.new ActionButton(presentationIcons.showAreaIcon, "ShowArea", UiStrings.showAreaTip);
      this.navigationSeparator = new Separator(separatorSize);
      this.customizeButton = this.presentation.new ActionButton(presentationIcons.customizeIcon, "CustomizeToolBar", UiStrings.customizeTip);
      this.logoButton = this.presentation.new LogoButton(presentationIcons.logoIcon, "Logo", UiStrings.logoTip);
      GridBagConstraints constraints;
      (constraints = new GridBagConstraints()).weightx = 0.0D;
      constraints.weighty = 1.0D;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.gridy = 0;
      constraints.gridx = 0;
      this.add(this.newButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.openButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.saveButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.saveAsButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.fileSeparator, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.runButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      if (this.runMenuButton != null) {
         this.add(this.runMenuButton, defaultLayout ? null : constraints.clone());
         ++constraints.gridx;
      }

      this.add(this.stepButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.stopButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.executionSeparator, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.realTimeButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.slowDownButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.speedField, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.speedUpButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.virtualTimeToggle, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.timeSeparator, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.refreshButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.adaptiveFramesToggle, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.framesRareButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.balanceField, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.framesFrequentButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.antiAliasToggle, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.enhancedAnimationToggle, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.disableShadersButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.animationSeparator, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.homeButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.zoomOutButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.zoomField, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.zoomInButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.fullScreenToggle, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.viewSeparator, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.levelTopButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.levelRootButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.levelUpButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.objectCombo, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.replicaSpinner, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.showAreaButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.navigationSeparator, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      this.add(this.customizeButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      // Only this filler gets horizontal weight, so it takes the spare width and pushes the logo
      // to the right edge; the default layout gets the same effect from glue.
      constraints.weightx = 1.0D;
      this.add(defaultLayout ? Box.createHorizontalGlue() : new JPanel(), defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      constraints.weightx = 0.0D;
      this.add(this.logoButton, defaultLayout ? null : constraints.clone());
      ++constraints.gridx;
      // Right-clicking the toolbar opens the same section menu.
      this.setComponentPopupMenu(this.contextMenu);
      this.fullScreenToggle.setButtonEnabled(this.presentation.getFrame() != null && this.presentation.getFrame().isResizable());
      this.setSectionVisible(FILE, false);
      this.setSectionVisible(TIME_SCALE, false);
      this.setSectionVisible(ANIMATION, false);
      this.setAlignmentX(0.0F);
      this.setAlignmentY(0.0F);
   }

   /**
    * Requests to remove the logo are ignored, so the logo stays on the toolbar.
    */
   public final void remove(Component component) {
      if (this.isRemovable(component)) {
         super.remove(component);
      }

   }

   public final void remove(int index) {
      if (this.isRemovable(this.getComponent(index))) {
         super.remove(index);
      }

   }

   private boolean isRemovable(Component component) {
      return component != this.logoButton;
   }

   /**
    * Does nothing, so no caller can clear the toolbar's controls.
    */
   public final void removeAll() {
   }

   /**
    * Builds the run drop-down: a plain Run/Pause button, a 'run until' button beside an absolute
    * time field, and a 'run for' button beside a duration field, each worded for running or
    * pausing by whether run is enabled now. Casts to ExperimentSimulation, the only case in which
    * the drop-down button is created.
    */
   final JPopupMenu createRunMenu() {
      ExperimentSimulation experiment = (ExperimentSimulation)this.presentation.getExperiment();
      boolean runEnabled = experiment.isCommandEnabled(4);
      Engine engine = experiment.getEngine();
      String durationText = this.durationText;
      // The reference time is the engine's current time while it runs or is paused, and its start
      // time otherwise.
      double currentTime = engine.getState() != Engine.PAUSED && engine.getState() != Engine.RUNNING ? engine.getStartTime() : engine.time();
      double untilTime;

      try {
         // Finite stop time: suggest the next tenth of the run. E.g. start 0, stop 100, now 37:
         // duration 100, progress 0.37, ceil(3.7)/10 is 0.4, so until 40 and default duration
         // 10.0.
         if (!Double.isInfinite(engine.getStopTime())) {
            double duration = engine.getStopTime() - engine.getStartTime();
            double progress = (currentTime - engine.getStartTime()) / duration;
            untilTime = engine.getStartTime() + Math.ceil(progress * 10.0D) / 10.0D * duration;
            if (durationText == null) {
               durationText = String.valueOf(duration / 10.0D);
            }
         } else {
            // No stop time: look ten steps ahead, 10 times the real-time scale or 1000 in virtual
            // time, then round outwards to a power of ten. E.g. virtual time, now 37: 1037 has
            // log10 about 3.02, ceiling 4, so 10000; now -2000 gives -1000, whose log10 is 3, so
            // -1000. An exact 0 stays 0.
            double step = (engine.getRealTimeMode() ? engine.getRealTimeScale() : 100.0D) * 10.0D;
            if ((untilTime = currentTime + step) > 0.0D) {
               untilTime = Math.pow(10.0D, Math.ceil(Math.log10(untilTime)));
            } else if (untilTime < 0.0D) {
               untilTime = -Math.pow(10.0D, Math.floor(Math.log10(-untilTime)));
            }

            if (durationText == null) {
               durationText = String.valueOf(step);
            }
         }
      } catch (Exception e) {
         // Any failure in the estimate falls back to 100 time units ahead and a duration of 10.
         untilTime = currentTime + 100.0D;
         if (durationText == null) {
            durationText = "10";
         }
      }

      JPopupMenu menu = new JPopupMenu();
      JPanel panel;
      (panel = new JPanel(new GridBagLayout())).setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridy = 0;
      constraints.gridx = 0;
      constraints.fill = GridBagConstraints.BOTH;
      JButton runButton;
      (runButton = new JButton(runEnabled ? UiStrings.runButtonText : UiStrings.pauseButtonText)).setIcon(runEnabled ? this.presentation.icons.runIcon : this.presentation.icons.pauseIcon);
      runButton.setHorizontalAlignment(SwingConstants.LEFT);
      runButton.setActionCommand(runEnabled ? "Run" : "Pause");
      runButton.addActionListener(this.presentation);
      // After a plain Run/Pause any custom duration is forgotten and the toolbar refreshed at
      // once, so the main button drops the run-for icon.
      runButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            ToolBar.this.customRunTime = Double.NaN;
            ToolBar.this.refresh(true);
         }
      });
      panel.add(runButton, constraints.clone());
      ++constraints.gridy;
      constraints.insets.top = 2;
      // Enter in a field and its button both commit through the same listener, and typing marks
      // the field while its text is invalid.
      JTextField untilField = new JTextField(10);
      ToolBar.UntilInputListener untilListener = new ToolBar.UntilInputListener(runEnabled, menu, untilField);
      untilField.addActionListener(untilListener);
      untilField.addFocusListener(untilListener);
      untilField.addKeyListener(untilListener);
      JButton untilButton;
      (untilButton = new JButton(runEnabled ? UiStrings.runUntilText : UiStrings.pauseAtText)).setIcon(runEnabled ? this.presentation.icons.runUntilIcon : this.presentation.icons.pauseAtIcon);
      untilButton.setHorizontalAlignment(SwingConstants.LEFT);
      untilButton.setToolTipText(UiStrings.runUntilTip);
      untilButton.addActionListener(untilListener);
      panel.add(untilButton, constraints.clone());
      constraints.gridx = 1;
      constraints.insets.left = constraints.insets.top;
      // String.valueOf gives Java's double form, e.g. 40.0.
      untilField.setText(String.valueOf(untilTime));
      panel.add(untilField, constraints.clone());
      constraints.gridx = 0;
      ++constraints.gridy;
      constraints.insets.left = 0;
      JTextField durationField = new JTextField(10);
      ToolBar.TimeInputListener durationListener = new ToolBar.TimeInputListener(runEnabled, menu, durationField);
      durationField.addActionListener(durationListener);
      durationField.addFocusListener(durationListener);
      durationField.addKeyListener(durationListener);
      JButton durationButton;
      (durationButton = new JButton(runEnabled ? UiStrings.runForText : UiStrings.pauseAfterText)).setIcon(runEnabled ? this.presentation.icons.runForIcon : this.presentation.icons.pauseAfterIcon);
      durationButton.setHorizontalAlignment(SwingConstants.LEFT);
      durationButton.setToolTipText(UiStrings.runForTip);
      durationButton.addActionListener(durationListener);
      panel.add(durationButton, constraints.clone());
      constraints.gridx = 1;
      // With a custom duration active the duration button takes focus; otherwise the until field
      // does, with its text selected so typing replaces it.
      if (!Double.isNaN(this.customRunTime)) {
         durationButton.requestFocus();
      } else {
         untilField.selectAll();
         untilField.requestFocus();
      }

      constraints.insets.left = constraints.insets.top;
      durationField.setText(durationText);
      panel.add(durationField, constraints.clone());
      menu.setLayout(new BorderLayout());
      menu.add(panel, BorderLayout.CENTER);
      return menu;
   }

   /**
    * Adds a node for presentable under parentNode, sorted among its siblings, and returns
    * parentNode, or the new node itself when parentNode is null. An experiment gets one node with
    * the engine's root object beneath it; an active object gets its embedded objects and
    * collections beneath it; anything else adds nothing. field is the public field of the owner
    * that holds the object, used later to navigate, and label is given only for collection
    * members.
    */
   private static DefaultMutableTreeNode buildObjectTree(DefaultMutableTreeNode parentNode, Presentable presentable, Field field, String label) {
      DefaultMutableTreeNode node;
      if (presentable instanceof Experiment) {
         Experiment experiment = (Experiment)presentable;
         node = new DefaultMutableTreeNode(new TreeItem(TreeItem.KIND_EXPERIMENT, null, UiStrings.experimentPrefix + experiment.getName()));
         buildObjectTree(node, experiment.getEngine().getRoot(), null, null);
      } else {
         if (!(presentable instanceof ActiveObject)) {
            return parentNode;
         }

         ActiveObject object = (ActiveObject)presentable;
         String name;
         int kind;
         // A root object (no owner) is labelled name:ClassSimpleName, an embedded object just its
         // name, and a collection member takes the collection label.
         if (label == null) {
            name = object.getName();
            if (object.getOwner() == null) {
               kind = TreeItem.KIND_ROOT;
               name = name + ':' + object.getClass().getSimpleName();
            } else {
               kind = TreeItem.KIND_EMBEDDED;
            }
         } else {
            kind = TreeItem.KIND_COLLECTION;
            name = label;
         }

         node = new DefaultMutableTreeNode(new TreeItem(kind, field, name));
         List embeddedObjects;
         if ((embeddedObjects = object.getEmbeddedObjects()) != null) {
            for(Object embedded : embeddedObjects) {
               if (embedded instanceof ActiveObject) {
                  try {
                     ActiveObject child = (ActiveObject)embedded;
                     // The field is looked up on the owner's class by the child's name; getField
                     // finds only public fields, and any failure is logged and that child skipped.
                     buildObjectTree(node, child, object.getClass().getField(object.getNameOf(child)), null);
                  } catch (Throwable e) {
                     InternalUtil.logError(e);
                  }
                  continue;
               }

               // Every other embedded entry is treated as a collection and labelled with its index
               // range, e.g. people of size 3 becomes people[0..2]. A non-empty collection is
               // shown through the subtree of its first member and an empty one becomes a leaf of
               // the empty kind; a failed field lookup leaves the node without a field, so it is
               // drawn as not selectable.
               ActiveObjectCollection collection = (ActiveObjectCollection)embedded;
               String collectionName = object.getNameOf(collection);
               int size = collection.size();
               String collectionLabel = collectionName + (size == 0 ? UiStrings.emptyCollectionSuffix : "[0.." + (size - 1) + "]");
               Field collectionField = null;

               try {
                  collectionField = object.getClass().getField(object.getNameOf(collection));
               } catch (Exception e) {
               }

               if (size > 0) {
                  buildObjectTree(node, (Presentable)collection.iterator().next(), collectionField, collectionLabel);
                  continue;
               }

               insertSorted(node, new DefaultMutableTreeNode(new TreeItem(TreeItem.KIND_EMPTY_COLLECTION, collectionField, collectionLabel)));
            }
         }
      }

      if (parentNode == null) {
         parentNode = node;
      } else {
         insertSorted(parentNode, node);
      }

      return parentNode;
   }

   /**
    * Binary insertion by label, case ignored, keeping the children ordered. A label not after the
    * first child goes first and one not before the last goes last; otherwise low and high close in
    * until adjacent and the item goes at high. E.g. children b, d, f and item c: low 0, high 2,
    * middle 1 (d) is after c so high becomes 1; the loop stops and c goes at 1, giving b, c, d, f.
    */
   private static void insertSorted(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
      TreeItem item = (TreeItem)child.getUserObject();
      int index;
      if (!parent.isLeaf() && item.compareTo((TreeItem)((DefaultMutableTreeNode)parent.getFirstChild()).getUserObject()) > 0) {
         if (item.compareTo((TreeItem)((DefaultMutableTreeNode)parent.getLastChild()).getUserObject()) < 0) {
            int low = 0;
            int high = parent.getChildCount() - 1;

            while(high - low > 1) {
               int middle = (low + high) / 2;
               DefaultMutableTreeNode middleNode = (DefaultMutableTreeNode)parent.getChildAt(middle);
               if (item.compareTo((TreeItem)middleNode.getUserObject()) < 0) {
                  high = middle;
                  continue;
               }

               low = middle;
            }

            index = high;
         } else {
            index = parent.getChildCount();
         }
      } else {
         index = 0;
      }

      parent.insert(child, index);
   }

   /**
    * Navigates to the object picked in the combo; picking the tree's root item does nothing.
    * Otherwise the path from the root to the picked node is replayed under both experiment locks:
    * experiment and root items resolve directly, each further item reads its field from the object
    * resolved so far, and a collection resolves to its first member. If nothing results, or
    * reflection throws, the combo returns to its first item.
    */
   public void actionPerformed(ActionEvent event) {
      ToolBarComboBox source = (ToolBarComboBox)event.getSource();
      if (source.getItemCount() != 0 && source.getSelectedItem() != null) {
         Object selectedItem = source.getSelectedItem();
         DefaultMutableTreeNode node;
         if ((node = (DefaultMutableTreeNode)(selectedItem instanceof ToolBarComboBox.Item ? ((ToolBarComboBox.Item)selectedItem).getNode() : null)).getParent() == null) {
            return;
         }

         Object[] userObjectPath = node.getUserObjectPath();
         Experiment experiment = this.presentation.getExperiment();
         synchronized(experiment.getMutexWrite_xjal()) {
            synchronized(experiment.getMutexRead_xjal()) {
               Presentable presentable = null;

               try {
                  for(Object userObject : userObjectPath) {
                     if (userObject instanceof TreeItem) {
                        TreeItem item = (TreeItem)userObject;
                        if (item.getKind() == TreeItem.KIND_EXPERIMENT) {
                           presentable = experiment;
                        } else if (item.getKind() == TreeItem.KIND_ROOT) {
                           presentable = experiment.getEngine().getRoot();
                        } else if (item.getField() == null) {
                           if (presentable != null || this.presentable instanceof Experiment) {
                              break;
                           }

                           presentable = this.presentable;
                        } else {
                           // A fielded item with nothing resolved above it cannot be read, so the
                           // result stays null.
                           if (presentable == null) {
                              break;
                           }

                           if (item.getKind() == TreeItem.KIND_EMBEDDED) {
                              presentable = (ActiveObject)item.getField().get(presentable);
                           } else {
                              // An empty collection, or one emptied since the tree was built, has
                              // no member to show, so navigation is abandoned.
                              if (item.getKind() == TreeItem.KIND_EMPTY_COLLECTION) {
                                 presentable = null;
                                 break;
                              }

                              if (item.getKind() == TreeItem.KIND_COLLECTION) {
                                 ActiveObjectCollection collection;
                                 if ((collection = (ActiveObjectCollection)item.getField().get(presentable)).isEmpty()) {
                                    presentable = null;
                                    break;
                                 }

                                 presentable = (Presentable)collection.iterator().next();
                              }
                           }
                        }
                     }
                  }
               } catch (Exception e) {
                  presentable = null;
               }

               if (presentable != null) {
                  this.presentation.setPresentable(presentable);
               } else {
                  // Index 0 is the tree's root item, the object the combo was built for.
                  this.objectCombo.setSelectedIndex(0);
                  this.objectCombo.repaint();
               }
            }
         }
      }
   }

   public void popupMenuCanceled(PopupMenuEvent event) {
   }

   public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
   }

   /**
    * Each time the combo opens, the tree is rebuilt so objects created or removed since then are
    * listed. If the item count changed, the popup is closed and reopened so it is laid out for the
    * new list; refreshing keeps that reopening from rebuilding a second time.
    */
   public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
      if (this.refreshing) {
         return;
      }

      if (this.presentable != null) {
         int itemCount = this.objectCombo.getItemCount();
         this.showPresentable(this.presentable);
         if (itemCount != this.objectCombo.getItemCount()) {
            this.refreshing = true;
            this.objectCombo.hidePopup();
            this.objectCombo.showPopup();
            this.refreshing = false;
         }
      }
   }

   /**
    * Shows the replica whose index the spinner now holds. The replicated list may have shrunk
    * since the maximum was set: an index past its end is cut to the last index, the spinner's
    * maximum lowered and its tooltip changed. Casts the panel's presentable to ActiveObject.
    */
   public void stateChanged(ChangeEvent event) {
      JSpinner source = (JSpinner)event.getSource();
      int index = (Integer)source.getValue();
      ActiveObject presentable = (ActiveObject)this.presentation.getPanel().getPresentable();
      ActiveObjectList replicatedList = presentable.getReplicatedList();
      int maxIndex = replicatedList.size() - 1;
      if (index > maxIndex) {
         index = maxIndex;
         ((SpinnerNumberModel)source.getModel()).setMaximum(maxIndex);
         source.setToolTipText(String.format(UiStrings.replicaMaxTipFormat, maxIndex));
      }

      this.presentation.setPresentable((Presentable)replicatedList.get(index));
   }

   /**
    * Requests the disable-shaders button; it appears at once only if the animation section is
    * visible, judged by the adaptive-frames toggle.
    */
   final void updateShaderToggle() {
      this.disableShadersPending = true;
      this.disableShadersButton.setButtonVisible(this.adaptiveFramesToggle.isVisible());
   }

   /**
    * E.g. 2.0 gives x2 and 0.25 gives x1/4; both forms truncate, so 1.5 gives x1 and 0.3 gives
    * x1/3.
    */
   private static String formatSpeed(double scale) {
      return scale >= 1.0D ? "x" + (int)scale : "x1/" + (int)(1.0D / scale);
   }

   /**
    * Rates below 1 use the shared English-symbol format; others are rounded, e.g. 24.6 gives 25
    * followed by the fps suffix.
    */
   private static String formatFrameRate(double frameRate) {
      return frameRate < 1.0D ? decimalFormat.format(frameRate) : (int)Math.round(frameRate) + UiStrings.fpsSuffix;
   }

   /**
    * Shows the balance as a ratio with the larger side rounded: 0.5 gives 2 : 1 and 4.0 gives 1 :
    * 4.
    */
   private static String formatBalance(double balance) {
      return balance < 1.0D ? (int)Math.round(1.0D / balance) + " : 1" : "1 : " + (int)Math.round(balance);
   }

   /**
    * E.g. 1.234 gives 123%, a form ZoomInputListener parses back.
    */
   private static String formatZoom(double zoom) {
      return (int)Math.round(zoom * 100.0D) + "%";
   }

   /**
    * A fixed 50 by 20 text field whose public setVisible and setEnabled do nothing; only
    * setFieldVisible and setFieldEnabled, called by the toolbar, change those states, so generic
    * calls from elsewhere leave the field as the toolbar set it.
    */
   private static final class ValueField extends JTextField {
      private static final long serialVersionUID = 4143748195635903349L;

      ValueField(int columns, String toolTip) {
         Dimension size = new Dimension(50, 20);
         this.setMinimumSize(size);
         this.setPreferredSize(size);
         this.setMaximumSize(size);
         // The field starts read-only.
         this.setHorizontalAlignment(SwingConstants.CENTER);
         this.setEditable(false);
         this.setToolTipText(toolTip);
      }

      public final void setVisible(boolean visible) {
      }

      final void setFieldVisible(boolean visible) {
         super.setVisible(visible);
      }

      public final void setEnabled(boolean enabled) {
      }

      final void setFieldEnabled(boolean enabled) {
         super.setEnabled(enabled);
      }
   }

   /**
    * The right-click and customize menu: check items that show or hide sections, an optional extra
    * option, an optional action item obtained by reflection, and help. The check items and the
    * help item report to this menu's actionPerformed.
    */
   private final class ToolBarMenu extends JPopupMenu implements ActionListener {
      private static final long serialVersionUID = 3134695023516730593L;
      /**
       * Created once and reused when populate runs again.
       */
      private ToolBar.ToolBarMenu.CheckItem fileItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.fileSectionText);
      private ToolBar.ToolBarMenu.CheckItem executionItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.executionSectionText);
      private ToolBar.ToolBarMenu.CheckItem timeScaleItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.timeScaleSectionText);
      private ToolBar.ToolBarMenu.CheckItem animationItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.animationSectionText);
      private ToolBar.ToolBarMenu.CheckItem viewItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.viewSectionText);
      private ToolBar.ToolBarMenu.CheckItem navigationItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.navigationSectionText);
      /**
       * Created only when the presentation offers an extra option.
       */
      private ToolBar.ToolBarMenu.CheckItem customItem = null;
      private JMenuItem customMenuItem = null;
      private JMenuItem helpItem = new ToolBar.ToolBarMenu.MenuItem(UiStrings.helpMenuText);

      ToolBarMenu(Presentation presentation) {
         InternalUtil.initPopupMenu(this);
         this.populate(presentation);
      }

      /**
       * Adds the groups that apply, with a separator only between two groups that are both
       * present; empty tracks whether any group came before.
       */
      private void populate(Presentation presentation) {
         boolean empty = true;
         if (ToolBar.this.customizable) {
            this.add(this.fileItem);
            this.addSeparator();
            this.add(this.executionItem);
            this.add(this.timeScaleItem);
            this.addSeparator();
            this.add(this.animationItem);
            this.add(this.viewItem);
            this.add(this.navigationItem);
            empty = false;
         }

         if (presentation.hasExtraOption()) {
            if (!empty) {
               this.addSeparator();
            }

            this.customItem = new ToolBar.ToolBarMenu.CheckItem(UiStrings.extraOptionText);
            this.add(this.customItem);
            empty = false;
         }

         if (!presentation.isHelpMenuHidden()) {
            if (!empty) {
               this.addSeparator();
            }

            // Skipped in presentation mode 1. Otherwise a class is loaded by a decoded name and a
            // method taking an Object is invoked with the presentation to supply an Action; any
            // failure is logged and the menu goes without that item.
            Action action = null;
            if (presentation.getMode() != 1) {
               try {
                  Class<?> actionClass = Class.forName((new StringDecoder(new long[]{8034672840737428838L, 8212404512224613709L, -6765599855546990218L, 4579809072243300228L, 6873543401906726962L})).toString());
                  action = (Action)actionClass.getMethod((new StringDecoder(new long[]{3807514215397454957L, 905197092610157713L})).toString(), Object.class).invoke(actionClass, presentation);
               } catch (Throwable e) {
                  InternalUtil.logError(e);
               }
            }

            if (action != null) {
               this.customMenuItem = new JMenuItem(action);
               this.add(this.customMenuItem);
            }

            this.add(this.helpItem);
         }
      }

      /**
       * Rebuilds the items when the customizable flag no longer matches the contents, judged by
       * whether the first item is the file check item; then syncs each check with its section's
       * visibility through one control of that section.
       */
      public final void show(Component invoker, int x, int y) {
         if (ToolBar.this.customizable != (this.getComponentCount() > 0 && this.getComponent(0) == this.fileItem)) {
            this.removeAll();
            this.populate(ToolBar.this.presentation);
         }

         if (ToolBar.this.customizable) {
            Experiment experiment = ToolBar.this.presentation.getExperiment();
            // Time scale and navigation are unchecked and disabled for experiments that are not
            // simulations.
            boolean notSimulation = !(experiment instanceof ExperimentSimulation);
            this.fileItem.setSelected(ToolBar.this.saveButton.isVisible());
            this.executionItem.setSelected(ToolBar.this.runButton.isVisible());
            this.timeScaleItem.setSelected(!notSimulation && ToolBar.this.realTimeButton.isVisible());
            this.timeScaleItem.setEnabled(!notSimulation);
            this.animationItem.setSelected(ToolBar.this.adaptiveFramesToggle.isVisible());
            this.viewItem.setSelected(ToolBar.this.homeButton.isVisible());
            this.navigationItem.setSelected(!notSimulation && ToolBar.this.objectCombo.isVisible());
            this.navigationItem.setEnabled(!notSimulation);
         }

         if (this.customItem != null) {
            this.customItem.setSelected(ToolBar.this.presentation.isExtraOptionSelected());
         }

         // A menu with no items is not shown.
         if (this.getComponentCount() > 0) {
            super.show(invoker, x, y);
         }

      }

      /**
       * A check item sets its section's visibility from its new selected state; the help item
       * opens the presentation help. The reflected action item runs its own Action and has no
       * listener here.
       */
      public final void actionPerformed(ActionEvent event) {
         JMenuItem source = (JMenuItem)event.getSource();
         boolean selected = source.isSelected();
         if (source == this.fileItem) {
            ToolBar.this.setSectionVisible(FILE, selected);
         } else if (source == this.executionItem) {
            ToolBar.this.setSectionVisible(EXECUTION, selected);
         } else if (source == this.timeScaleItem) {
            ToolBar.this.setSectionVisible(TIME_SCALE, selected);
         } else if (source == this.animationItem) {
            ToolBar.this.setSectionVisible(ANIMATION, selected);
         } else if (source == this.viewItem) {
            ToolBar.this.setSectionVisible(VIEW, selected);
         } else if (source == this.navigationItem) {
            ToolBar.this.setSectionVisible(NAVIGATION, selected);
         } else if (source == this.customItem && this.customItem != null) {
            ToolBar.this.presentation.setExtraOptionSelected(selected);
         } else if (source != this.customMenuItem && source == this.helpItem) {
            PresentationHelp.showHelp(ToolBar.this.presentation);
         }

      }

      private final class CheckItem extends JCheckBoxMenuItem {
         private static final long serialVersionUID = -174378769051568888L;

         CheckItem(String text) {
            super(text);
            this.addActionListener(ToolBar.ToolBarMenu.this);
         }
      }

      private final class MenuItem extends JMenuItem {
         private static final long serialVersionUID = -174378769051568888L;

         MenuItem(String text) {
            super(text);
            this.addActionListener(ToolBar.ToolBarMenu.this);
         }
      }
   }

   /**
    * User object of a combo tree node: the kind of step, the public field that reaches it from its
    * owner, and the label shown, which also orders siblings. field is null for the experiment, for
    * the root reached from it, for the tree's top object, and where the lookup failed.
    */
   private static final class TreeItem implements Comparable<TreeItem> {
      private static final int KIND_EXPERIMENT = 0;
      private static final int KIND_ROOT = 1;
      private static final int KIND_EMBEDDED = 2;
      private static final int KIND_COLLECTION = 3;
      private static final int KIND_EMPTY_COLLECTION = 4;
      private final int kind;
      private final Field field;
      private final String label;

      public TreeItem(int kind, Field field, String label) {
         this.kind = kind;
         this.field = field;
         this.label = label;
      }

      public final int getKind() {
         return this.kind;
      }

      public final Field getField() {
         return this.field;
      }

      public final String toString() {
         return this.label;
      }

      public final int compareTo(TreeItem other) {
         return this.label.compareToIgnoreCase(other.label);
      }

      /**
       * True for an item with a field that is not an empty collection, or for the experiment or
       * root; the combo renderer greys out the rest.
       */
      public final boolean isSelectable() {
         return this.field != null && this.kind != KIND_EMPTY_COLLECTION || this.kind == KIND_EXPERIMENT || this.kind == KIND_ROOT;
      }
   }

   /**
    * Commits an absolute 'run until' or 'pause at' time typed in the run menu. runEnabled is the
    * mode when the menu was built; committing blocks re-entry while a commit is in progress.
    */
   private class UntilInputListener implements ActionListener, FocusListener, KeyListener {
      final boolean runEnabled;
      private final JPopupMenu menu;
      private boolean committing;
      private final JTextField inputField;
      private Color savedColor;

      public UntilInputListener(boolean runEnabled, JPopupMenu menu, JTextField inputField) {
         this.committing = false;
         this.savedColor = null;
         this.runEnabled = runEnabled;
         this.menu = menu;
         this.inputField = inputField;
      }

      /**
       * Invalid text keeps the menu open with the text selected for correction; a valid value is
       * applied, the presentation refreshed and the menu closed, the last even if applying throws.
       */
      public void actionPerformed(ActionEvent e) {
         if (!this.committing) {
            this.committing = true;
            String text = this.inputField.getText();
            double value;
            if (Double.isNaN(value = this.parseTime(text))) {
               this.inputField.selectAll();
               this.inputField.requestFocus();
               this.committing = false;
               return;
            }

            try {
               ExperimentSimulation<?> experiment = (ExperimentSimulation<?>)ToolBar.this.presentation.getExperiment();
               // Proceeds only if run and pause availability still match runEnabled, e.g. a menu
               // built while paused (run on, pause off) is not applied once the model runs again.
               if (this.runEnabled != experiment.isCommandEnabled(4) || !this.runEnabled != experiment.isCommandEnabled(6)) {
                  return;
               }

               this.applyRun(text, value, experiment);
               ToolBar.this.presentation.refresh();
            } finally {
               this.menu.setVisible(false);
            }

            // Focus returns to the toolbar rather than staying in the field of the closed popup.
            if (this.inputField.isFocusOwner()) {
               ToolBar.this.requestFocus();
            }

            this.committing = false;
         }
      }

      /**
       * The same steps as actionPerformed, without an event.
       */
      private void commit() {
         if (this.committing) {
            return;
         }

         this.committing = true;
         String text = this.inputField.getText();
         double value;
         if (Double.isNaN(value = this.parseTime(text))) {
            this.inputField.selectAll();
            this.inputField.requestFocus();
            this.committing = false;
            return;
         }

         try {
            ExperimentSimulation<?> experiment = (ExperimentSimulation<?>)ToolBar.this.presentation.getExperiment();
            if (this.runEnabled != experiment.isCommandEnabled(4) || !this.runEnabled != experiment.isCommandEnabled(6)) {
               return;
            }

            this.applyRun(text, value, experiment);
            ToolBar.this.presentation.refresh();
         } finally {
            this.menu.setVisible(false);
         }

         if (this.inputField.isFocusOwner()) {
            ToolBar.this.requestFocus();
         }

         this.committing = false;
      }

      /**
       * Passes true here, where TimeInputListener passes false with its duration; any custom
       * duration is cleared so the main button shows plain run.
       */
      void applyRun(String text, double value, ExperimentSimulation<?> experiment) {
         experiment.customRunPause_xjal(true, value);
         ToolBar.this.customRunTime = Double.NaN;
      }

      /**
       * Accepts a number no earlier than the reference time createRunMenu uses: the current time
       * while running or paused, the start time otherwise. E.g. paused at 50, 60 is accepted while
       * 40 and non-numbers give NaN; the negated comparison also rejects a parsed NaN.
       */
      double parseTime(String text) {
         try {
            double value = Double.parseDouble(text.trim());
            Engine engine = ToolBar.this.presentation.getExperiment().getEngine();
            if (!(value >= (engine.getState() != Engine.PAUSED && engine.getState() != Engine.RUNNING ? engine.getStartTime() : engine.time()))) {
               return Double.NaN;
            }

            return value;
         } catch (Exception e) {
            return Double.NaN;
         }
      }

      public void focusGained(FocusEvent event) {
      }

      public void focusLost(FocusEvent event) {
         this.updateValidity();
      }

      public void keyPressed(KeyEvent event) {
      }

      public void keyReleased(KeyEvent event) {
         this.updateValidity();
      }

      public void keyTyped(KeyEvent event) {
         this.updateValidity();
      }

      /**
       * Marks the field light coral while its text is invalid, saving the normal background once
       * and restoring it when the text becomes valid; savedColor is non-null only while the field
       * is marked.
       */
      private void updateValidity() {
         boolean valid = !Double.isNaN(this.parseTime(this.inputField.getText()));
         if (valid) {
            if (this.savedColor != null) {
               this.inputField.setBackground(this.savedColor);
               this.savedColor = null;
            }
         } else if (this.savedColor == null) {
            this.savedColor = this.inputField.getBackground();
            this.inputField.setBackground(UtilitiesColor.lightCoral);
         }

      }
   }

   /**
    * Variant for a 'run for' or 'pause after' duration: accepts a positive number in model time
    * units or a number with a unit word, and remembers the text and, when running, the duration.
    */
   private final class TimeInputListener extends ToolBar.UntilInputListener {
      private final Pattern spacePattern = Pattern.compile("\\s+");
      /**
       * Unit words and abbreviations mapped to their length in the experiment's model time, read
       * once when the menu is built.
       */
      private final Map<String, Double> unitLengths = new HashMap<>();

      public TimeInputListener(boolean runEnabled, JPopupMenu menu, JTextField inputField) {
         super(runEnabled, menu, inputField);
         Experiment experiment = ToolBar.this.presentation.getExperiment();
         this.unitLengths.put("millisecond", experiment.millisecond());
         this.unitLengths.put("msec", experiment.millisecond());
         this.unitLengths.put("ms", experiment.millisecond());
         this.unitLengths.put("second", experiment.second());
         this.unitLengths.put("sec", experiment.second());
         this.unitLengths.put("s", experiment.second());
         this.unitLengths.put("minute", experiment.minute());
         this.unitLengths.put("min", experiment.minute());
         this.unitLengths.put("m", experiment.minute());
         this.unitLengths.put("hour", experiment.hour());
         this.unitLengths.put("h", experiment.hour());
         this.unitLengths.put("day", experiment.day());
         this.unitLengths.put("d", experiment.day());
         this.unitLengths.put("week", experiment.week());
         this.unitLengths.put("w", experiment.week());
      }

      /**
       * The text prefills the duration field next time; a duration entered while running also sets
       * customRunTime, so the run button shows run-for, while one entered for pausing leaves it
       * plain.
       */
      final void applyRun(String text, double value, ExperimentSimulation<?> experiment) {
         experiment.customRunPause_xjal(false, value);
         ToolBar.this.durationText = text;
         ToolBar.this.customRunTime = this.runEnabled ? value : Double.NaN;
      }

      /**
       * A bare positive number is taken as is. Otherwise the trimmed text must split on whitespace
       * into exactly two parts, a positive amount and a unit, case ignored, with a trailing s
       * dropped when the plural is not a key. E.g. '2 Hours': hours is not a key but hour is,
       * giving 2 times experiment.hour(). Zero, negative amounts and unknown units give NaN.
       */
      final double parseTime(String text) {
         try {
            double value;
            if (!((value = Double.parseDouble(text = text.trim())) > 0.0D)) {
               return Double.NaN;
            }

            return value;
         } catch (NumberFormatException e) {
            try {
               String[] parts;
               if ((parts = this.spacePattern.split(text)).length != 2) {
                  return Double.NaN;
               }

               double amount = Double.parseDouble(parts[0]);
               String unit = parts[1].toLowerCase();
               Double unitValue;
               if ((unitValue = this.unitLengths.get(unit)) == null && unit.endsWith("s")) {
                  String singular = unit.substring(0, unit.length() - 1);
                  unitValue = this.unitLengths.get(singular);
               }

               if (unitValue == null || !(amount > 0.0D)) {
                  return Double.NaN;
               }

               return amount * unitValue;
            } catch (Exception e2) {
               return Double.NaN;
            }
         } catch (Exception e) {
            return Double.NaN;
         }
      }
   }

   /**
    * Popup whose items are filled in by a PresentableInspector for the given object.
    */
   private final class PresentableMenu extends JPopupMenu {
      private static final long serialVersionUID = 7744684885991768822L;

      PresentableMenu(Presentable presentable) {
         (new PresentableInspector(ToolBar.this.presentation, presentable)).fillMenu(this);
      }
   }

   /**
    * Commits the zoom field on Enter or focus loss and marks it while the text is not a valid
    * percentage. Up to nine digits, an optional fraction of up to nine digits and an optional
    * percent sign are allowed, with spaces around, e.g. ' 150 %' means 1.5; a minus sign or
    * letters fail.
    */
   private final class ZoomInputListener implements ActionListener, FocusListener, KeyListener {
      private Pattern percentPattern;
      private boolean committing;
      private Color savedColor;

      private ZoomInputListener() {
         this.percentPattern = Pattern.compile("\\s*(\\d{1,9}(?:\\.\\d{1,9})?)\\s*\\%?\\s*");
         this.committing = false;
         this.savedColor = null;
      }

      public final void actionPerformed(ActionEvent event) {
         this.commitZoom(event);
      }

      /**
       * Invalid text is replaced by the panel's current zoom and the background restored; a valid
       * value is clamped to 0.25..10, e.g. 2000 becomes 10, applied to the panel, and the toolbar
       * refreshed at once.
       */
      private void commitZoom(AWTEvent event) {
         if (this.committing) {
            return;
         }

         this.committing = true;
         ToolBar.ValueField source = (ToolBar.ValueField)event.getSource();
         Panel panel = ToolBar.this.presentation.getPanel();
         double zoom;
         if (Double.isNaN(zoom = this.parseZoom(source))) {
            source.setText(ToolBar.formatZoom(panel.getZoom()));
            if (this.savedColor != null) {
               source.setBackground(this.savedColor);
               this.savedColor = null;
            }
         } else {
            if (zoom > 10.0D) {
               zoom = 10.0D;
            } else if (zoom < 0.25D) {
               zoom = 0.25D;
            }

            panel.applyZoom(zoom, false);
            ToolBar.this.refresh(true);
         }

         if (source.isFocusOwner()) {
            ToolBar.this.requestFocus();
         }

         this.committing = false;
      }

      /**
       * Returns the zoom as a fraction, percent over 100, or NaN when the whole text does not
       * match.
       */
      private double parseZoom(ToolBar.ValueField field) {
         String text = field.getText();
         Matcher matcher;
         if (!(matcher = this.percentPattern.matcher(text)).matches()) {
            return Double.NaN;
         }

         try {
            return Double.parseDouble(matcher.group(1)) / 100.0D;
         } catch (Exception e) {
            return Double.NaN;
         }
      }

      public final void focusGained(FocusEvent event) {
      }

      public final void focusLost(FocusEvent event) {
         this.commitZoom(event);
      }

      public final void keyPressed(KeyEvent event) {
      }

      public final void keyReleased(KeyEvent event) {
         this.updateZoomValidity(event);
      }

      public final void keyTyped(KeyEvent event) {
         this.updateZoomValidity(event);
      }

      /**
       * The same light-coral marking as the run menu fields, judged by parseZoom.
       */
      private void updateZoomValidity(KeyEvent event) {
         ToolBar.ValueField source = (ToolBar.ValueField)event.getSource();
         boolean valid = !Double.isNaN(this.parseZoom(source));
         if (valid) {
            if (this.savedColor != null) {
               source.setBackground(this.savedColor);
               this.savedColor = null;
            }
         } else if (this.savedColor == null) {
            this.savedColor = source.getBackground();
            source.setBackground(UtilitiesColor.lightCoral);
         }

      }
   }
}
