/*
 * Main is the root object: it owns one Source and three Servers, and each server gets a view area.
 * The program's main builds a simulation experiment around a new Main, stops it at time 100, and
 * shows its Presentation's container in a window. All of this runs on the Swing event thread.
 */
package example;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.ActiveObjectList;
import com.xj.anylogic.engine.ExperimentSimulation;
import com.xj.anylogic.engine.presentation.Presentation;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the host's part: a small model, a simulation experiment with a stop time, and its
 * presentation in a window.
 */
public class PresentationExample {

   public static class Main extends ActiveObject {
      public final Source source = new Source(this);
      public final ActiveObjectList<Server> servers = new ActiveObjectList<>();
      public final ActiveObjectList<Server> spares = new ActiveObjectList<>();

      public Main() {
         // Main is created without an owner; Presentation's "LevelUp" shows the experiment when an
         // object's owner is null.
         super(null);
         for (int index = 0; index < 3; ++index) {
            Server server = new Server(this);
            this.servers.add(server);
            // The areas are titled "server 0" to "server 2", and their first coordinate steps by
            // 100, for example index 2 passes 200 and 50.
            server.addViewArea("server " + index, 100 * index, 50);
         }
      }
   }

   public static class Source extends ActiveObject {
      public Source(ActiveObject owner) {
         super(owner);
      }
   }

   public static class Server extends ActiveObject {
      public Server(ActiveObject owner) {
         super(owner);
      }
   }

   public static void main(String[] args) {
      // Swing components, and the Swing Timer that Presentation starts, are created on the event
      // dispatch thread.
      SwingUtilities.invokeLater(() -> {
         ExperimentSimulation<Main> experiment = new ExperimentSimulation<>("Simulation", new Main());
         experiment.getEngine().setStopTime(100);
         // The arguments are mode 1, zoom enabled, help menu not hidden and no extra option.
         Presentation presentation = new Presentation(experiment, 1, true, false, false);
         JFrame frame = new JFrame("Presentation");
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         // The container holds the tool bar above the animation panel.
         frame.setContentPane(presentation.getContainer());
         frame.setSize(1000, 500);
         frame.setVisible(true);
      });
   }
}
