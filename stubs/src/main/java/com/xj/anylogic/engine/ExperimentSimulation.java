// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

/**
 * An experiment that runs one simulation of its model.
 */
public class ExperimentSimulation<ROOT extends ActiveObject> extends Experiment<ROOT> {

   public ExperimentSimulation(String name, ROOT root) {
      super(name, root);
   }

   /**
    * Pauses the run at the given time (absolute) or after the given duration from now, and runs
    * the engine if it is not running.
    */
   public void customRunPause_xjal(boolean absolute, double value) {
      Engine engine = this.getEngine();
      engine.setPauseTime(absolute ? value : engine.time() + value);
      engine.run();
   }
}
