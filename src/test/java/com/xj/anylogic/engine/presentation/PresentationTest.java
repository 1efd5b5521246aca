/*
 * Exercises the presentation tool bar end to end. Each test builds an experiment around a small
 * model and wraps it in a Presentation, then clicks tool bar buttons by action command and checks
 * the engine, the panel or the bar's own components. Swing work goes through onEdt, which runs a
 * body synchronously on the event dispatch thread. Tests that let the engine run on its timer
 * leave that thread between steps and poll with waitWhileRunning, because a Swing timer fires on
 * the same thread and could not advance the clock while a test body holds it.
 */
package com.xj.anylogic.engine.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.ActiveObjectList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.ExperimentSimulation;
import com.xj.anylogic.engine.internal.util.InternalUtil;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Drives the tool bar through Presentation, headless, on the event dispatch thread.
 */
class PresentationTest {

   /**
    * Root model with a null owner, so its name is "root". Its public fields are its embedded
    * objects: source, servers with three elements, and spares, which stays empty. Server i gets
    * the view area "area i" at x = 10 * i, y = 20, so server 2's area sits at x 20.
    */
   public static class Model extends ActiveObject {
      /**
       * Not in a list, so its name is the field name "source".
       */
      public final Server source = new Server(this);
      public final ActiveObjectList<Server> servers = new ActiveObjectList<>();
      public final ActiveObjectList<Server> spares = new ActiveObjectList<>();

      public Model() {
         super(null);
         for (int index = 0; index < 3; ++index) {
            Server server = new Server(this);
            // Adding through ActiveObjectList.add sets the list and index, which gives the names
            // servers[0] to servers[2].
            this.servers.add(server);
            server.addViewArea("area " + index, 10 * index, 20);
         }
      }
   }

   public static class Server extends ActiveObject {
      public Server(ActiveObject owner) {
         super(owner);
      }
   }

   /**
    * Unlike Runnable, this lets test lambdas throw checked exceptions such as those from
    * Thread.sleep or reflection.
    */
   private interface EdtBody {
      void run() throws Exception;
   }

   private static void onEdt(EdtBody body) throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         try {
            body.run();
         } catch (Exception e) {
            // Checked exceptions are wrapped so they can leave the Runnable. Assertion errors are
            // not Exceptions and pass through unwrapped, so either way invokeAndWait fails the
            // test.
            throw new RuntimeException(e);
         }
      });
   }

   private static Presentation presentation(Experiment<?> experiment) {
      return new Presentation(experiment, 1, true, false, true);
   }

   private static ExperimentSimulation<Model> simulation() {
      // A fresh model and engine for each test, idle at time 0 and in real time at scale 1.
      return new ExperimentSimulation<>("Simulation", new Model());
   }

   /**
    * Finds the first button with this action command, in component order. Throwing AssertionError
    * makes a missing button fail with its command name instead of a NullPointerException.
    */
   private static AbstractButton button(ToolBar bar, String command) {
      for (Component component : bar.getComponents()) {
         if (component instanceof AbstractButton && command.equals(((AbstractButton)component).getActionCommand())) {
            return (AbstractButton)component;
         }
      }

      throw new AssertionError("no button " + command);
   }

   private static void click(ToolBar bar, String command) {
      // doClick(0) skips the pressed-look delay and fires the action listeners at once on the
      // calling thread.
      button(bar, command).doClick(0);
   }

   /**
    * The speed, frames and zoom fields, in that order.
    */
   private static List<JTextField> fields(ToolBar bar) {
      List<JTextField> fields = new ArrayList<>();
      for (Component component : bar.getComponents()) {
         if (component instanceof JTextField) {
            fields.add((JTextField)component);
         }
      }

      return fields;
   }

   /**
    * Returns null when no child has the type; the plain experiment test relies on that to check
    * that the run menu button is absent.
    */
   private static <T extends Component> T child(ToolBar bar, Class<T> type) {
      for (Component component : bar.getComponents()) {
         if (type.isInstance(component)) {
            return type.cast(component);
         }
      }

      return null;
   }

   @Test
   void executionButtonsDriveTheEngine() throws Exception {
      onEdt(() -> {
         ExperimentSimulation<Model> experiment = simulation();
         Engine engine = experiment.getEngine();
         ToolBar bar = presentation(experiment).getToolBar();
         click(bar, "Run");
         assertEquals(Engine.RUNNING, engine.getState());
         click(bar, "Pause");
         assertEquals(Engine.PAUSED, engine.getState());
         assertTrue(button(bar, "Run").isEnabled());
         // Read after Pause because the timer may already have moved the clock.
         double time = engine.time();
         click(bar, "Step");
         // Engine.step from PAUSED advances exactly one unit and stays paused, so the difference
         // is 1 with no timer involved.
         assertEquals(time + 1, engine.time(), 1e-9);
         click(bar, "Stop");
         assertEquals(Engine.FINISHED, engine.getState());
         // FINISHED disables commands 4 and 5, which the Run and Step buttons follow.
         assertFalse(button(bar, "Run").isEnabled());
         assertFalse(button(bar, "Step").isEnabled());
         assertFalse(child(bar, Presentation.DropDownButton.class).isEnabled());
      });
   }

   private static Component[] runMenu(ToolBar bar) {
      // The test treats the menu's first component as a panel whose children include a run-until
      // button at 1 with its time field at 2, and a run-for button at 3 with its duration field at
      // 4.
      return ((JPanel)bar.createRunMenu().getComponent(0)).getComponents();
   }

   private static void waitWhileRunning(Engine engine) throws InterruptedException {
      // A ten second cap keeps a run that never pauses from hanging the test.
      long deadline = System.currentTimeMillis() + 10000;
      while (engine.getState() == Engine.RUNNING && System.currentTimeMillis() < deadline) {
         Thread.sleep(10);
      }
   }

   @Test
   void runMenuRunsUntilAndForAndRefusesInvalidText() throws Exception {
      // Built off the dispatch thread so the engine can still be read while waiting between the
      // onEdt blocks.
      ExperimentSimulation<Model> experiment = simulation();
      Engine engine = experiment.getEngine();
      // One-element arrays carry values between lambdas, since captured locals must be effectively
      // final.
      ToolBar[] bar = new ToolBar[1];
      double[] start = new double[1];
      onEdt(() -> {
         bar[0] = presentation(experiment).getToolBar();
         // Virtual time advances 1000 units per real second, so a run to 50 ends within
         // milliseconds.
         engine.setRealTimeMode(false);
         Component[] menu = runMenu(bar[0]);
         ((JTextField)menu[2]).setText("50");
         ((JButton)menu[1]).doClick(0);
      });
      waitWhileRunning(engine);
      onEdt(() -> {
         assertEquals(Engine.PAUSED, engine.getState());
         // Engine.advanceTo clamps the clock to the pause time, so the run stops at exactly 50
         // rather than at the tick that passed it.
         assertEquals(50, engine.time(), 1e-9);
         // Run until 10 while the clock is at 50. The check at the later PAUSED assertion expects
         // that neither this click nor the invalid duration started the engine.
         Component[] menu = runMenu(bar[0]);
         ((JTextField)menu[2]).setText("10");
         ((JButton)menu[1]).doClick(0);
         JTextField duration = (JTextField)menu[4];
         duration.setText("two hours");
         // The key release goes straight to the listeners because a headless run gives the field
         // no focus. The test expects the text to be checked on release and marked light coral.
         KeyEvent key = new KeyEvent(duration, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 's');
         for (KeyListener listener : duration.getKeyListeners()) {
            listener.keyReleased(key);
         }
         assertEquals(UtilitiesColor.lightCoral, duration.getBackground());
         ((JButton)menu[3]).doClick(0);
         assertEquals(Engine.PAUSED, engine.getState());
         // Surrounding spaces and a unit word are expected to be accepted: 2 hours at 3600 model
         // seconds each is 7200, as the tooltip check confirms.
         duration.setText(" 2 hours ");
         ((JButton)menu[3]).doClick(0);
         assertEquals(Engine.RUNNING, engine.getState());
         click(bar[0], "Pause");
         assertEquals("Run for 7200", button(bar[0], "Run").getToolTipText());
         menu = runMenu(bar[0]);
         ((JTextField)menu[4]).setText("5");
         // Captured on the dispatch thread just before the click, so the timer cannot move the
         // clock between the read and the start.
         start[0] = engine.time();
         ((JButton)menu[3]).doClick(0);
      });
      waitWhileRunning(engine);
      onEdt(() -> {
         assertEquals(start[0] + 5, engine.time(), 1e-9);
         // After a refresh, Run is expected to repeat the last run-for, five more units, so the
         // clock ends at start + 10.
         bar[0].refresh(true);
         click(bar[0], "Run");
      });
      waitWhileRunning(engine);
      // Read off the dispatch thread after waiting, while no onEdt body is active.
      assertEquals(start[0] + 10, engine.time(), 1e-9);
   }

   @Test
   void barFollowsTheEngineAfterABusySpell() throws Exception {
      ExperimentSimulation<Model> experiment = simulation();
      ToolBar[] bar = new ToolBar[1];
      onEdt(() -> {
         bar[0] = presentation(experiment).getToolBar();
         click(bar[0], "Run");
         // Sleeping on the dispatch thread blocks the engine timer and any bar updates for this
         // spell.
         Thread.sleep(300);
         // Command 6 pauses the engine directly, bypassing the bar, so the bar has to notice the
         // new state by itself.
         experiment.executeCommand(6);
      });
      // Gives the bar time on the now free dispatch thread to catch up before the check.
      Thread.sleep(600);
      onEdt(() -> assertTrue(button(bar[0], "Run").isEnabled()));
   }

   @Test
   void timeScaleButtonsChangeTheEngine() throws Exception {
      onEdt(() -> {
         ExperimentSimulation<Model> experiment = simulation();
         Engine engine = experiment.getEngine();
         ToolBar bar = presentation(experiment).getToolBar();
         JTextField speed = fields(bar).get(0);
         // At scale 1 the reset-to-x1 button starts disabled.
         assertFalse(button(bar, "RTScaleX1").isEnabled());
         click(bar, "SpeedUp");
         assertEquals("x2", speed.getText());
         // Three halvings from 2 give 1, 0.5 and 0.25, shown as "x1/4".
         for (int index = 0; index < 3; ++index) {
            click(bar, "SlowDown");
         }
         assertEquals(0.25, engine.getRealTimeScale());
         assertEquals("x1/4", speed.getText());
         click(bar, "RTScaleX1");
         assertEquals(1.0, engine.getRealTimeScale());
         click(bar, "VT");
         assertFalse(engine.getRealTimeMode());
         // In virtual time the scale does not apply, so the speed field and its buttons turn
         // disabled.
         assertFalse(speed.isEnabled());
         assertFalse(button(bar, "SpeedUp").isEnabled());
         click(bar, "VT");
         assertTrue(engine.getRealTimeMode());
      });
   }

   @Test
   void animationButtonsChangeThePanel() throws Exception {
      onEdt(() -> {
         Presentation presentation = presentation(simulation());
         Panel panel = presentation.getPanel();
         ToolBar bar = presentation.getToolBar();
         JTextField frames = fields(bar).get(1);
         click(bar, "Refresh");
         // The test expects 12.5 fps here, with the field rounding it to "13 fps".
         click(bar, "FramesRare");
         assertEquals(12.5, panel.getFrameRate());
         assertEquals("13 fps", frames.getText());
         click(bar, "AdaptiveFR");
         assertTrue(panel.isFrameManagementAdaptive());
         click(bar, "FramesRare");
         // In adaptive mode the field shows a ratio instead of a frame rate.
         assertEquals("1 : 2", frames.getText());
         // Three steps from "1 : 2" are expected to reach "4 : 1", the top, where FramesFrequent
         // turns disabled.
         for (int index = 0; index < 3; ++index) {
            click(bar, "FramesFrequent");
         }
         assertEquals("4 : 1", frames.getText());
         assertFalse(button(bar, "FramesFrequent").isEnabled());
         click(bar, "AntiAliasing");
         click(bar, "SDEnhancedAnimation");
         assertTrue(panel.isAnimationParameterEnabled(1) && panel.isAnimationParameterEnabled(2));
         AbstractButton shaders = button(bar, "DisableShaders");
         assertFalse(shaders.isVisible());
         bar.setSectionVisible(ToolBar.ANIMATION, true);
         assertTrue(shaders.isVisible());
         click(bar, "DisableShaders");
         assertTrue(panel.areShadersDisabled());
         assertFalse(shaders.isVisible());
         // Once shaders are disabled, the button stays hidden even when the section is shown
         // again.
         bar.setSectionVisible(ToolBar.ANIMATION, true);
         assertFalse(shaders.isVisible());
      });
   }

   @Test
   void viewButtonsAndTypedZoom() throws Exception {
      onEdt(() -> {
         Presentation presentation = presentation(simulation());
         Panel panel = presentation.getPanel();
         ToolBar bar = presentation.getToolBar();
         JTextField zoom = fields(bar).get(2);
         // From zoom 1, one ZoomIn gives 2, and two ZoomOut steps then give 1 and 0.5.
         click(bar, "ZoomIn");
         assertEquals(2.0, panel.getZoom());
         assertEquals("200%", zoom.getText());
         click(bar, "ZoomOut");
         click(bar, "ZoomOut");
         assertEquals(0.5, panel.getZoom());
         zoom.setText("150 %");
         zoom.postActionEvent();
         assertEquals(1.5, panel.getZoom());
         // A number with no percent sign is read as a percentage too, and 2000 is expected to be
         // capped at 10, shown as "1000%", with ZoomIn disabled at the cap.
         zoom.setText("2000");
         zoom.postActionEvent();
         assertEquals(10.0, panel.getZoom());
         assertFalse(button(bar, "ZoomIn").isEnabled());
         // Unreadable text is expected to be refused and the field reset to the current zoom.
         zoom.setText("big");
         zoom.postActionEvent();
         assertEquals("1000%", zoom.getText());
         // Moves the view away first so that Home has something to undo.
         panel.showViewArea(new com.xj.anylogic.engine.ViewArea("a", 5, 5));
         click(bar, "Home");
         assertEquals(1.0, panel.getZoom());
         assertEquals(0.0, panel.getOffsetX());
         // Without a frame there is nothing to make full screen.
         assertFalse(button(bar, "FullScreen").isEnabled());
      });
   }

   @Test
   void navigationShowsTheModelTree() throws Exception {
      onEdt(() -> {
         ExperimentSimulation<Model> experiment = simulation();
         Model model = (Model)experiment.getEngine().getRoot();
         Presentation presentation = presentation(experiment);
         Panel panel = presentation.getPanel();
         ToolBar bar = presentation.getToolBar();
         ToolBarComboBox combo = child(bar, ToolBarComboBox.class);
         JSpinner spinner = child(bar, JSpinner.class);
         List<String> labels = new ArrayList<>();
         for (int index = 0; index < combo.getItemCount(); ++index) {
            labels.add(combo.getItemAt(index).toString());
         }
         // Root first, then its embedded objects: the list is shown as a range, and an empty list
         // is tagged "(empty)".
         assertEquals(List.of("root:Model", "servers[0..2]", "source", "spares (empty)"), labels);
         Component empty = combo.getRenderer().getListCellRendererComponent(new JList<>(), combo.getItemAt(3), 3, false, false);
         assertEquals(SystemColor.textInactiveText, empty.getForeground());
         // Choosing the empty entry is expected to leave the root shown and put the selection back
         // on the root.
         combo.setSelectedIndex(3);
         assertSame(model, panel.getPresentable());
         assertEquals(0, combo.getSelectedIndex());
         combo.setSelectedIndex(1);
         assertSame(model.servers.get(0), panel.getPresentable());
         assertTrue(spinner.isVisible());
         // The spinner picks the list element, here servers[2].
         spinner.setValue(2);
         assertSame(model.servers.get(2), panel.getPresentable());
         JPopupMenu areas = new JPopupMenu();
         new PresentableInspector(presentation, model.servers.get(2)).fillMenu(areas);
         ((JMenuItem)areas.getComponent(0)).doClick(0);
         assertEquals(-20.0, panel.getOffsetX());
         click(bar, "LevelUp");
         assertSame(model, panel.getPresentable());
         assertFalse(spinner.isVisible());
         // Above the root object, the experiment itself is shown, and LevelUp then has nowhere to
         // go.
         click(bar, "LevelUp");
         assertSame(experiment, panel.getPresentable());
         assertFalse(button(bar, "LevelUp").isEnabled());
         click(bar, "LevelRoot");
         assertSame(model, panel.getPresentable());
         assertFalse(button(bar, "LevelRoot").isEnabled());
         click(bar, "LevelTop");
         assertSame(experiment, panel.getPresentable());
      });
   }

   @Test
   void customizeMenuShowsAndHidesSections() throws Exception {
      onEdt(() -> {
         Presentation presentation = presentation(simulation());
         ToolBar bar = presentation.getToolBar();
         JPopupMenu menu = bar.getComponentPopupMenu();
         // The menu is shown so that its items reflect the bar's current sections before they are
         // read.
         menu.show(null, 0, 0);
         JMenuItem file = (JMenuItem)menu.getComponent(0);
         JMenuItem execution = (JMenuItem)menu.getComponent(2);
         assertFalse(file.isSelected());
         assertTrue(execution.isSelected());
         file.doClick(0);
         assertTrue(button(bar, Presentation.CMD_NEW).isVisible());
         execution.doClick(0);
         assertFalse(button(bar, "Run").isVisible());
         assertFalse(child(bar, Presentation.DropDownButton.class).isVisible());
         // The test treats item 9 as the extra option toggle.
         JMenuItem extra = (JMenuItem)menu.getComponent(9);
         extra.doClick(0);
         assertTrue(presentation.isExtraOptionSelected());
         JMenuItem help = (JMenuItem)menu.getComponent(menu.getComponentCount() - 1);
         // Help opens a window, which a headless run refuses with HeadlessException.
         assertThrows(HeadlessException.class, () -> help.doClick(0));
         bar.setSectionEnabled(ToolBar.EXECUTION, false);
         assertFalse(button(bar, "Step").isEnabled());
         assertFalse(child(bar, Presentation.DropDownButton.class).isEnabled());
         bar.setAllowCustomization(false);
         menu.show(null, 0, 0);
         // Without customization, only the extra option and Help are expected, at indexes 0 and 2.
         assertEquals(List.of("Extra option", "Help"), List.of(((JMenuItem)menu.getComponent(0)).getText(), ((JMenuItem)menu.getComponent(2)).getText()));
         menu.setVisible(false);
      });
   }

   @Test
   void plainExperimentHasNoRunMenuNorSimulationSections() throws Exception {
      onEdt(() -> {
         ToolBar bar = presentation(new Experiment<>("Plain", new Model())).getToolBar();
         // A plain Experiment is not a simulation, so the bar is expected to lack the run menu
         // button.
         assertNull(child(bar, Presentation.DropDownButton.class));
         bar.setSectionVisible(ToolBar.NAVIGATION, true);
         assertFalse(button(bar, "LevelRoot").isVisible());
         JPopupMenu menu = bar.getComponentPopupMenu();
         menu.show(null, 0, 0);
         // The test expects item 3 to be disabled here because the simulation-only sections do not
         // apply.
         assertFalse(menu.getComponent(3).isEnabled());
         menu.setVisible(false);
      });
   }

   @Test
   void gridBagModeKeepsTheLogoLast() throws Exception {
      // Set before the Presentation is built and cleared in the finally, so later tests get the
      // default layout.
      System.setProperty(InternalUtil.UI_MODE_PROPERTY, "789");
      try {
         onEdt(() -> {
            Presentation presentation = presentation(simulation());
            ToolBar bar = presentation.getToolBar();
            assertTrue(bar.getLayout() instanceof GridBagLayout);
            presentation.addMessage("first");
            Component last = bar.getComponent(bar.getComponentCount() - 1);
            // The test expects a new message label to be inserted before the logo, which stays
            // last.
            assertEquals("Logo", ((AbstractButton)last).getActionCommand());
            assertTrue(bar.getComponent(bar.getComponentCount() - 2) instanceof JLabel);
         });
      } finally {
         System.clearProperty(InternalUtil.UI_MODE_PROPERTY);
      }
   }

   @Test
   void messagesAreKeptOnceBehindOneIcon() throws Exception {
      onEdt(() -> {
         Presentation presentation = presentation(simulation());
         ToolBar bar = presentation.getToolBar();
         presentation.addMessage("first");
         presentation.addMessage("second");
         // A repeated message is expected to be kept once, in first-seen order.
         presentation.addMessage("first");
         List<JLabel> labels = new ArrayList<>();
         for (Component component : bar.getComponents()) {
            if (component instanceof JLabel) {
               labels.add((JLabel)component);
            }
         }
         assertEquals(1, labels.size());
         assertSame(labels.get(0), bar.getComponent(bar.getComponentCount() - 2));
         // The message set is private, so it is read by reflection, and the test expects it to
         // keep insertion order.
         Field messages = ToolBar.class.getDeclaredField("messages");
         messages.setAccessible(true);
         assertEquals(List.of("first", "second"), new ArrayList<>((java.util.Set<?>)messages.get(bar)));
         MouseEvent press = new MouseEvent(labels.get(0), MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
         // The click opens the dialog that lists them, which a headless run refuses.
         assertThrows(HeadlessException.class, () -> labels.get(0).dispatchEvent(press));
      });
   }

   @Test
   void barCannotBeEmptiedOrHiddenFromOutside() throws Exception {
      onEdt(() -> {
         Presentation presentation = presentation(simulation());
         ToolBar bar = presentation.getToolBar();
         AbstractButton logo = button(bar, "Logo");
         int count = bar.getComponentCount();
         // Removing the logo, the last index, or everything is expected to do nothing, leaving the
         // logo at its old index.
         bar.remove(logo);
         bar.remove(count - 1);
         bar.removeAll();
         assertSame(logo, bar.getComponent(count - 1));
         // Other buttons can still be removed, which drops the count by one.
         bar.remove(button(bar, "Step"));
         assertEquals(count - 1, bar.getComponentCount());
         // Hiding the bar directly is ignored; only Presentation.setToolBarVisible changes its
         // visibility.
         bar.setVisible(false);
         assertTrue(bar.isVisible());
         presentation.setToolBarVisible(false);
         assertFalse(bar.isVisible());
         presentation.setToolBarVisible(true);
         assertTrue(bar.isVisible());
      });
   }

   @Test
   void fileButtonsFollowTheExperiment() throws Exception {
      onEdt(() -> {
         ExperimentSimulation<Model> experiment = simulation();
         Engine engine = experiment.getEngine();
         ToolBar bar = presentation(experiment).getToolBar();
         // While idle, New is off since command 0 needs a non-idle engine, Open is off with no
         // snapshot, and Save needs PAUSED or FINISHED.
         assertFalse(button(bar, Presentation.CMD_NEW).isEnabled());
         assertFalse(button(bar, Presentation.CMD_OPEN).isEnabled());
         assertFalse(button(bar, Presentation.CMD_SAVE).isEnabled());
         click(bar, "Step");
         assertTrue(button(bar, Presentation.CMD_SAVE_AS).isEnabled());
         // Saves time 1 with state PAUSED; the following Step moves the clock to 2.
         click(bar, Presentation.CMD_SAVE);
         click(bar, "Step");
         assertEquals(2.0, engine.time());
         click(bar, Presentation.CMD_OPEN);
         // Open restores the snapshot, and a saved paused state comes back as paused.
         assertEquals(1.0, engine.time());
         click(bar, Presentation.CMD_NEW);
         assertEquals(0.0, engine.time());
         // New resets to the start time and IDLE, which disables New again.
         assertEquals(Engine.IDLE, engine.getState());
         assertFalse(button(bar, Presentation.CMD_NEW).isEnabled());
      });
   }
}
