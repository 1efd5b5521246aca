// Stand-in for the simulation engine (the host program), which is not rebuilt here.
package com.xj.anylogic.engine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A model object. Its embedded objects are its public fields that hold an active object or a
 * collection of them.
 */
public class ActiveObject implements Presentable {
   private final ActiveObject owner;
   private final List<ViewArea> viewAreas = new ArrayList<>();
   /**
    * Set by ActiveObjectList.add for a replicated object.
    */
   ActiveObjectList<?> replicatedList = null;
   int index = -1;

   public ActiveObject(ActiveObject owner) {
      this.owner = owner;
   }

   public ActiveObject getOwner() {
      return this.owner;
   }

   /**
    * "root" for the top-level object, the field's name for an embedded object and name[index]
    * for a list element.
    */
   public String getName() {
      if (this.owner == null) {
         return "root";
      }

      return this.isReplicated() ? this.owner.getNameOf(this.replicatedList) + "[" + this.index + "]" : this.owner.getNameOf(this);
   }

   public String getFullName() {
      return this.owner == null ? this.getName() : this.owner.getFullName() + "." + this.getName();
   }

   public boolean isReplicated() {
      return this.replicatedList != null;
   }

   public ActiveObjectList<?> getReplicatedList() {
      return this.replicatedList;
   }

   public int getIndex() {
      return this.index;
   }

   public List<Object> getEmbeddedObjects() {
      List<Object> objects = new ArrayList<>();

      for (Field field : this.getClass().getFields()) {
         Object value = this.valueOf(field);
         if (value instanceof ActiveObject || value instanceof ActiveObjectCollection) {
            objects.add(value);
         }
      }

      return objects;
   }

   /**
    * The name of the public field that holds the object, or null.
    */
   public String getNameOf(Object object) {
      for (Field field : this.getClass().getFields()) {
         if (object != null && this.valueOf(field) == object) {
            return field.getName();
         }
      }

      return null;
   }

   private Object valueOf(Field field) {
      try {
         return field.get(this);
      } catch (IllegalAccessException e) {
         return null;
      }
   }

   public void addViewArea(String title, double x, double y) {
      this.viewAreas.add(new ViewArea(title, x, y));
   }

   @Override
   public int getViewAreas(List<ViewArea> areas) {
      if (areas != null) {
         areas.addAll(this.viewAreas);
      }

      return this.viewAreas.size();
   }
}
