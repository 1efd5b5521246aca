// Stand-in for the simulation engine (the host program), which is not rebuilt here: it only
// advances a model clock.
package com.xj.anylogic.engine;

import javax.swing.Timer;

/**
 * Keeps model time. While running, a timer advances it by the real-time scale times the elapsed
 * seconds in real time, or much faster in virtual time, pausing at the pause time and finishing
 * at the stop time.
 */
public class Engine {
   public static final int IDLE = 0;
   public static final int RUNNING = 1;
   public static final int PAUSED = 2;
   public static final int FINISHED = 3;
   /**
    * Model time units per real second in virtual time.
    */
   private static final double VIRTUAL_TIME_SPEED = 1000.0;
   private int state = IDLE;
   private double startTime = 0.0;
   private double stopTime = Double.POSITIVE_INFINITY;
   private double time = 0.0;
   private double pauseTime = Double.NaN;
   private boolean realTimeMode = true;
   private double realTimeScale = 1.0;
   private ActiveObject root;
   private long lastTick;
   private final Timer timer = new Timer(20, event -> this.advance());

   public Engine(ActiveObject root) {
      this.root = root;
   }

   public ActiveObject getRoot() {
      return this.root;
   }

   public int getState() {
      return this.state;
   }

   public double time() {
      return this.time;
   }

   public double getStartTime() {
      return this.startTime;
   }

   public double getStopTime() {
      return this.stopTime;
   }

   public void setStopTime(double stopTime) {
      this.stopTime = stopTime;
   }

   public boolean getRealTimeMode() {
      return this.realTimeMode;
   }

   public void setRealTimeMode(boolean realTimeMode) {
      this.realTimeMode = realTimeMode;
   }

   public double getRealTimeScale() {
      return this.realTimeScale;
   }

   public void setRealTimeScale(double realTimeScale) {
      this.realTimeScale = realTimeScale;
   }

   /**
    * The time at which a run pauses; NaN for none.
    */
   public void setPauseTime(double pauseTime) {
      this.pauseTime = pauseTime;
   }

   public void run() {
      if (this.state == IDLE || this.state == PAUSED) {
         this.state = RUNNING;
         this.lastTick = System.nanoTime();
         this.timer.start();
      }
   }

   public void pause() {
      if (this.state == RUNNING) {
         this.timer.stop();
         this.state = PAUSED;
      }
   }

   /**
    * Advances one time unit and pauses there.
    */
   public void step() {
      if (this.state == IDLE || this.state == PAUSED) {
         this.state = PAUSED;
         this.advanceTo(this.time + 1.0);
      }
   }

   public void stop() {
      this.timer.stop();
      this.state = FINISHED;
   }

   public void reset() {
      this.timer.stop();
      this.state = IDLE;
      this.time = this.startTime;
      this.pauseTime = Double.NaN;
   }

   /**
    * Puts the engine in a saved state; a running state is restored as paused.
    */
   void restore(double time, int state) {
      this.timer.stop();
      this.time = time;
      this.state = state == RUNNING ? PAUSED : state;
   }

   private void advance() {
      long now = System.nanoTime();
      double seconds = (now - this.lastTick) / 1e9;
      this.lastTick = now;
      this.advanceTo(this.time + seconds * (this.realTimeMode ? this.realTimeScale : VIRTUAL_TIME_SPEED));
   }

   private void advanceTo(double target) {
      if (target >= this.stopTime) {
         this.time = this.stopTime;
         this.stop();
      } else if (target >= this.pauseTime) {
         this.time = this.pauseTime;
         this.pauseTime = Double.NaN;
         this.pause();
      } else {
         this.time = target;
      }
   }
}
