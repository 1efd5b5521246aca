// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

import java.util.List;

/**
 * An experiment with its engine and the commands 0 New (reset), 1 Open (restore the saved
 * snapshot), 2 Save and 3 Save As (snapshot of the engine's time and state, kept in memory),
 * 4 Run, 5 Step, 6 Pause and 7 Stop. Model time units are seconds.
 */
public class Experiment<ROOT extends ActiveObject> implements Presentable {
   private final String name;
   private final Engine engine;
   private final Object mutexRead = new Object();
   private final Object mutexWrite = new Object();
   private double[] snapshot = null;

   public Experiment(String name, ROOT root) {
      this.name = name;
      this.engine = new Engine(root);
   }

   public String getName() {
      return this.name;
   }

   public Engine getEngine() {
      return this.engine;
   }

   public Object getMutexRead_xjal() {
      return this.mutexRead;
   }

   public Object getMutexWrite_xjal() {
      return this.mutexWrite;
   }

   public boolean isCommandEnabled(int command) {
      int state = this.engine.getState();
      boolean idleOrPaused = state == Engine.IDLE || state == Engine.PAUSED;
      switch (command) {
         case 0:
            return state != Engine.IDLE;
         case 1:
            return this.snapshot != null && state != Engine.RUNNING;
         case 2:
         case 3:
            return state == Engine.PAUSED || state == Engine.FINISHED;
         case 4:
         case 5:
            return idleOrPaused;
         case 6:
            return state == Engine.RUNNING;
         case 7:
            return state == Engine.RUNNING || state == Engine.PAUSED;
         default:
            return false;
      }
   }

   /**
    * Carries out the command if it is enabled.
    */
   public void executeCommand(int command) {
      if (!this.isCommandEnabled(command)) {
         return;
      }

      switch (command) {
         case 0:
            this.engine.reset();
            break;
         case 1:
            this.engine.restore(this.snapshot[0], (int)this.snapshot[1]);
            break;
         case 2:
         case 3:
            this.snapshot = new double[]{this.engine.time(), this.engine.getState()};
            break;
         case 4:
            this.engine.run();
            break;
         case 5:
            this.engine.step();
            break;
         case 6:
            this.engine.pause();
            break;
         case 7:
            this.engine.stop();
      }
   }

   @Override
   public int getViewAreas(List<ViewArea> areas) {
      return 0;
   }

   public double millisecond() {
      return 0.001;
   }

   public double second() {
      return 1.0;
   }

   public double minute() {
      return 60.0;
   }

   public double hour() {
      return 3600.0;
   }

   public double day() {
      return 86400.0;
   }

   public double week() {
      return 604800.0;
   }
}
