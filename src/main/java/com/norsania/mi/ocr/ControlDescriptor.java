/*
 * Registers a script-visible control type with a ScriptObject. The constructor starts a
 * registration for an id, name and class. Each later add call records a function or property under
 * that same id and class.
 */
package com.norsania.mi.ocr;

import com.lanvatix.engine.form.ScriptObject;

public class ControlDescriptor {
   public Class _class = null;
   public int _id = -1;
   public String _name = "";
   public ScriptObject _script = ScriptObject.getObject();

   /**
    * Registration has to begin first, because every add call reuses the _id and _class that begin
    * sets.
    */
   public ControlDescriptor(int id, String name, Class controlClass) {
      this.begin(id, name, controlClass);
   }

   public void addFunction(String name, String argTypes, String returnType) {
      ScriptObject script = this._script;
      // Functions pass no getter or setter, and false for the final flag; properties pass true
      // there.
      script.addRegMetaExtObject(this._id, name, this._class, null, null, argTypes, returnType, false);
   }

   public void addProperty(String name, String getter, String setter) {
      // Without explicit types, both the get type and the set type default to "S".
      this._script.addRegMetaExtObject(this._id, name, this._class, getter, setter, "S", "S", true);
   }

   public void addProperty(String name, String getter, String setter, String type) {
      this._script.addRegMetaExtObject(this._id, name, this._class, getter, setter, type, type, true);
   }

   public void addProperty(String name, String getter, String setter, String getType, String setType) {
      this._script.addRegMetaExtObject(this._id, name, this._class, getter, setter, getType, setType, true);
   }

   public void begin(int id, String name, Class controlClass) {
      this._name = name;
      this._id = id;
      this._class = controlClass;
      this._script.beginRegMetaExtObject(id, name, 300);
   }
}
