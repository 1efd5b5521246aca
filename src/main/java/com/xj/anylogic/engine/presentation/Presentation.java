/*
 * The constructor places the tool bar north and the panel in the center, shows the engine's root
 * object or the experiment, and starts a 100 ms Swing Timer that refreshes the tool bar. Clicks
 * reach actionPerformed through the button classes defined here, each of which registers this
 * Presentation as its listener. actionPerformed dispatches on the action command string and then
 * always calls refresh(true) on the tool bar. Because setPresentable updates both the panel and
 * the tool bar, both must exist before it is first called.
 */
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.ExperimentSimulation;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.internal.util.UiStrings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The presentation window's content: the tool bar above the animation panel. It carries out the
 * commands of the tool bar's buttons and refreshes the tool bar as the engine runs.
 */
public class Presentation implements ActionListener {
   /**
    * Action commands of the file buttons; actionPerformed turns them into experiment commands 0 to
    * 3.
    */
   public static final String CMD_NEW = "New";
   public static final String CMD_OPEN = "Open";
   public static final String CMD_SAVE = "Save";
   public static final String CMD_SAVE_AS = "SaveAs";
   /**
    * Bounds for "SlowDown" and "SpeedUp". Halving or doubling stops at 1/512 and 512, so starting
    * from 1 it takes nine clicks to reach either end.
    */
   public static final double MIN_REAL_TIME_SCALE = 1.0 / 512;
   public static final double MAX_REAL_TIME_SCALE = 512;
   public final PresentationIcons icons = new PresentationIcons();
   private final Experiment<?> experiment;
   private final int mode;
   private final boolean zoomEnabled;
   private final boolean helpMenuHidden;
   private final boolean extraOption;
   /**
    * Only the host reads or writes this; no command here changes it.
    */
   private boolean extraOptionSelected = false;
   private final JPanel container;
   private final Panel panel;
   private final ToolBar toolBar;

   /**
    * The mode and the flags are the host's settings, read by the tool bar while it is built.
    */
   public Presentation(Experiment<?> experiment, int mode, boolean zoomEnabled, boolean helpMenuHidden, boolean extraOption) {
      this.experiment = experiment;
      this.mode = mode;
      this.zoomEnabled = zoomEnabled;
      this.helpMenuHidden = helpMenuHidden;
      this.extraOption = extraOption;
      this.container = new JPanel(new BorderLayout());
      this.panel = new Panel();
      this.toolBar = new ToolBar(this);
      this.container.add(this.toolBar, BorderLayout.NORTH);
      this.container.add(this.panel, BorderLayout.CENTER);
      // The panel starts with shaders on, so turning them off is offered.
      this.toolBar.updateShaderToggle();
      // Before a root exists, the experiment itself is shown.
      ActiveObject root = experiment.getEngine().getRoot();
      // This runs last among the setup steps, because setPresentable calls into both the panel and
      // the tool bar.
      this.setPresentable(root != null ? root : experiment);
      // The timer fires on the event thread, so refresh(false) runs about ten times a second
      // without any locking against clicks.
      new Timer(100, event -> this.toolBar.refresh(false)).start();
   }

   public Experiment<?> getExperiment() {
      return this.experiment;
   }

   public Panel getPanel() {
      return this.panel;
   }

   public Container getContainer() {
      return this.container;
   }

   /**
    * The frame that holds the container, or null.
    */
   public Frame getFrame() {
      // This is null until the container is placed in a window, and a window that is not a Frame,
      // such as a dialog, also gives null.
      Window window = SwingUtilities.getWindowAncestor(this.container);
      return window instanceof Frame ? (Frame)window : null;
   }

   public ToolBar getToolBar() {
      return this.toolBar;
   }

   public boolean isZoomEnabled() {
      return this.zoomEnabled;
   }

   public boolean isFullScreen() {
      Frame frame = this.getFrame();
      // Both bits of MAXIMIZED_BOTH must be set, so a frame maximized in only one direction does
      // not count as full screen.
      return frame != null && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
   }

   public int getMode() {
      return this.mode;
   }

   public boolean isHelpMenuHidden() {
      return this.helpMenuHidden;
   }

   public boolean hasExtraOption() {
      return this.extraOption;
   }

   /**
    * The extra option is the host's; its state is kept here for the host to read.
    */
   public boolean isExtraOptionSelected() {
      return this.extraOptionSelected;
   }

   public void setExtraOptionSelected(boolean selected) {
      this.extraOptionSelected = selected;
   }

   public void setPresentable(Presentable presentable) {
      // The panel is set first, so that the tool bar shows, and refresh(true) reads, the object
      // the panel now holds.
      this.panel.setPresentable(presentable);
      this.toolBar.showPresentable(presentable);
      this.toolBar.refresh(true);
   }

   public void refresh() {
      this.toolBar.refresh(true);
      this.panel.repaint();
   }

   public void addMessage(String message) {
      this.toolBar.addMessage(message);
      // Revalidation lets the tool bar lay out the component that the new message may have added.
      this.toolBar.revalidate();
   }

   public void setToolBarVisible(boolean visible) {
      this.toolBar.setVisibleForced(visible);
   }

   public void actionPerformed(ActionEvent event) {
      Engine engine = this.experiment.getEngine();
      // This is false for sources that are not buttons. For a toggle button it is the state after
      // the click.
      boolean selected = event.getSource() instanceof AbstractButton && ((AbstractButton)event.getSource()).isSelected();
      boolean adaptive = this.panel.isFrameManagementAdaptive();
      // An unknown command matches no case and only refreshes the tool bar.
      switch (event.getActionCommand()) {
         case CMD_NEW:
            // Each file and execution command is passed to the experiment as a code: New 0, Open
            // 1, Save 2, Save As 3, Run 4, Step 5, Pause 6, Stop 7.
            this.experiment.executeCommand(0);
            break;
         case CMD_OPEN:
            this.experiment.executeCommand(1);
            break;
         case CMD_SAVE:
            this.experiment.executeCommand(2);
            break;
         case CMD_SAVE_AS:
            this.experiment.executeCommand(3);
            break;
         case "Run":
            // After a "run for", the run button runs that duration again.
            if (!Double.isNaN(this.toolBar.customRunTime)) {
               ((ExperimentSimulation<?>)this.experiment).customRunPause_xjal(false, this.toolBar.customRunTime);
            } else {
               this.experiment.executeCommand(4);
            }
            break;
         case "Step":
            this.experiment.executeCommand(5);
            break;
         case "Pause":
            this.experiment.executeCommand(6);
            break;
         case "Stop":
            this.experiment.executeCommand(7);
            break;
         case "RTScaleX1":
            // Setting the mode as well as the scale means x1 also leaves virtual time.
            engine.setRealTimeMode(true);
            engine.setRealTimeScale(1.0);
            break;
         case "SlowDown":
            // Each click halves the scale: 1 goes to 0.5, then 0.25, and at 1/512 the scale stays.
            engine.setRealTimeScale(Math.max(MIN_REAL_TIME_SCALE, engine.getRealTimeScale() / 2));
            break;
         case "SpeedUp":
            engine.setRealTimeScale(Math.min(MAX_REAL_TIME_SCALE, engine.getRealTimeScale() * 2));
            break;
         case "VT":
            // A selected virtual-time toggle turns real-time mode off, and deselecting it turns
            // real-time mode back on.
            engine.setRealTimeMode(!selected);
            break;
         case "Refresh":
            this.panel.repaint();
            break;
         case "AdaptiveFR":
            this.panel.setFrameManagementAdaptive(selected);
            break;
         case "FramesRare":
            // With adaptive frames on, rarer doubles the balance up to 16. Otherwise it halves the
            // frame rate down to 0.1, so 25 goes to 12.5, then 6.25.
            if (adaptive) {
               this.panel.setFrameManagementBalance(Math.min(16.0, this.panel.getFrameManagementBalance() * 2));
            } else {
               this.panel.setFrameRate(Math.max(0.1, this.panel.getFrameRate() / 2));
            }
            break;
         case "FramesFrequent":
            if (adaptive) {
               // With adaptive frames on, more frequent halves the balance down to 0.25. Otherwise
               // it doubles the frame rate up to 50, so 25 goes to 50 and then stays.
               this.panel.setFrameManagementBalance(Math.max(0.25, this.panel.getFrameManagementBalance() / 2));
            } else {
               this.panel.setFrameRate(Math.min(50.0, this.panel.getFrameRate() * 2));
            }
            break;
         case "AntiAliasing":
            // Index 1 is anti-aliasing, which Panel.paintComponent applies to text, and index 2 is
            // enhanced animation.
            this.panel.setAnimationParameterEnabled(1, selected);
            break;
         case "SDEnhancedAnimation":
            this.panel.setAnimationParameterEnabled(2, selected);
            break;
         case "DisableShaders":
            // This is one-way: Panel has no method that turns shaders back on.
            this.panel.disableShaders();
            break;
         case "Home":
            this.panel.home();
            break;
         case "ZoomIn":
            // The zoom doubles around the panel's center up to 10, so 1 goes to 2, 4, 8, then 10.
            this.panel.applyZoom(Math.min(10.0, this.panel.getZoom() * 2), true);
            break;
         case "ZoomOut":
            // The zoom halves around the panel's center down to 0.25, so 1 goes to 0.5, then 0.25.
            this.panel.applyZoom(Math.max(0.25, this.panel.getZoom() / 2), true);
            break;
         case "FullScreen":
            Frame frame = this.getFrame();
            if (frame != null) {
               // This toggles between maximized and normal. Without a frame the command does
               // nothing.
               frame.setExtendedState(this.isFullScreen() ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
            }
            break;
         case "LevelTop":
            this.setPresentable(this.experiment);
            break;
         case "LevelRoot":
            // If the engine has no root, the panel is given null and paints only its background.
            this.setPresentable(engine.getRoot());
            break;
         case "LevelUp":
            // This has an effect only when an active object is shown. An object without an owner
            // leads up to the experiment, and at the experiment level the command does nothing.
            if (this.panel.getPresentable() instanceof ActiveObject) {
               ActiveObject owner = ((ActiveObject)this.panel.getPresentable()).getOwner();
               this.setPresentable(owner != null ? owner : this.experiment);
            }
            break;
         case "ShowArea":
            this.toolBar.showPresentableMenu();
            break;
         case "CustomizeToolBar":
            this.toolBar.showCustomizeMenu();
            break;
         case "Logo":
            JOptionPane.showMessageDialog(this.container, UiStrings.logoMessage, UiStrings.logoTip, JOptionPane.INFORMATION_MESSAGE);
            break;
      }

      // Refreshing after every command lets the tool bar reflect the new state at once, without
      // waiting for the timer.
      this.toolBar.refresh(true);
   }

   /**
    * A tool bar button that sends its command to the presentation. Plain setVisible and setEnabled
    * do nothing: only the setButton* methods change it.
    */
   public class ActionButton extends JButton {
      private static final long serialVersionUID = -2470411316225735427L;
      /**
       * The drop-down beside this button, which follows its visibility and enabled state.
       */
      private DropDownButton dropDown = null;

      public ActionButton(Icon icon, String command, String toolTip) {
         super(icon);
         this.setActionCommand(command);
         this.setToolTipText(toolTip);
         // A non-focusable button leaves keyboard focus where it was, for example in the panel,
         // which requests focus when added.
         this.setFocusable(false);
         // Every button sends its command to the enclosing Presentation's actionPerformed.
         this.addActionListener(Presentation.this);
      }

      public void setVisible(boolean visible) {
      }

      public void setEnabled(boolean enabled) {
      }

      public void setButtonVisible(boolean visible) {
         // The super call bypasses the override that does nothing, and the drop-down arrow is
         // shown or hidden along with the button.
         super.setVisible(visible);
         if (this.dropDown != null) {
            this.dropDown.setVisible(visible);
         }
      }

      public void setButtonEnabled(boolean enabled) {
         // The super call bypasses the override that does nothing, and the drop-down arrow is
         // enabled or disabled along with the button.
         super.setEnabled(enabled);
         if (this.dropDown != null) {
            this.dropDown.setEnabled(enabled);
         }
      }

      public void setButtonIcon(Icon icon) {
         this.setIcon(icon);
      }

      public void setButtonToolTip(String toolTip) {
         this.setToolTipText(toolTip);
      }

      public void setButtonActionCommand(String command) {
         this.setActionCommand(command);
      }
   }

   /**
    * An action button that stays pressed until clicked again.
    */
   public class ToggleButton extends ActionButton {
      private static final long serialVersionUID = 2000316245624207164L;

      public ToggleButton(Icon icon, String command, String toolTip) {
         super(icon, command, toolTip);
         // The toggle model keeps the button selected between clicks, which is what
         // actionPerformed reads as the selected state.
         this.setModel(new JToggleButton.ToggleButtonModel());
         // The command is kept in the model, so the new model takes it again.
         this.setActionCommand(command);
      }

      /**
       * Asking for the toggle button UI makes the look and feel paint the button pressed while it
       * is selected.
       */
      public String getUIClassID() {
         return "ToggleButtonUI";
      }
   }

   public class LogoButton extends ActionButton {
      private static final long serialVersionUID = -6325447024553961497L;

      public LogoButton(Icon icon, String command, String toolTip) {
         super(icon, command, toolTip);
         // The logo is drawn without a button border.
         this.setBorderPainted(false);
      }
   }

   /**
    * The arrow beside an action button; a click opens the popup that createPopup builds below
    * it.
    */
   public abstract class DropDownButton extends BasicArrowButton {
      private static final long serialVersionUID = -8118573216990575640L;
      private JPopupMenu popup = null;

      public DropDownButton(ActionButton button, String toolTip) {
         // The arrow points down, toward where the popup opens.
         super(SwingConstants.SOUTH);
         // The arrow registers itself with its button, so setButtonVisible and setButtonEnabled
         // reach it; this is why it must be built with the button it belongs to.
         button.dropDown = this;
         this.setToolTipText(toolTip);
         this.setFocusable(false);
         // A click while the popup is open closes it; otherwise the click builds and shows a new
         // popup.
         this.addActionListener(event -> {
            if (this.isPopupShowing()) {
               this.popup.setVisible(false);
            } else {
               this.showPopup();
            }
         });
      }

      /**
       * This is called on every showing, so the popup can reflect the current state.
       */
      protected abstract JPopupMenu createPopup();

      /**
       * The arrow keeps its own size in the tool bar.
       */
      public Dimension getMaximumSize() {
         return this.getPreferredSize();
      }

      private void showPopup() {
         // The popup opens at the arrow's left edge, just below it: x is 0 and y is the arrow's
         // height.
         this.popup = this.createPopup();
         this.popup.show(this, 0, this.getHeight());
      }

      public void setPopupToolTip(String toolTip) {
         this.setToolTipText(toolTip);
      }

      public boolean isPopupShowing() {
         // This is false before the popup is first shown and after the popup is hidden.
         return this.popup != null && this.popup.isVisible();
      }

      /**
       * Rebuilds the popup while it is open. Showing the new popup hides the old one without
       * moving the focus.
       */
      public void updatePopup() {
         if (this.isPopupShowing()) {
            this.showPopup();
         }
      }
   }
}
