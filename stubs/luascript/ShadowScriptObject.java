/*
 * Stand-in for the native script library "luascript" (libluascript.so), the vendor's Lua engine
 * that com.lanvatix.engine.form.ScriptObject declares its 22 natives against. It is a Robolectric
 * shadow of ScriptObject (registered with shadows= in robolectric.properties, so the natives are
 * instrumented and land here) and hands the Lua itself to LuaJ (org.luaj:luaj-jse). What each
 * native does is read from its callers: ScriptObject, ScriptEngine, ControlDescriptor,
 * FormManager/FormManager2, DataManager and the createScriptMap of each descriptor.
 * - One Lua state per form (LnewState gets the form and its data manager), with the stack that
 *   the wrappers (LsetGlobal, LgetGlobal, Lpop, LtoString, ...) work on.
 * - The process-wide table of script types (LbeginRegMetaExtObject ... LendRegMetaExtObject):
 *   per type id its functions (argument and return type codes S I B F P T V) and properties
 *   (getter, setter). ScriptObject.addRegMetaExtObject hands the two type strings over swapped:
 *   here the first is the argument (setter) types and the second the return (getter) type.
 * - LaddExtObject puts a Java object under its dotted name ("C1.Btn", "TR.Block") as nested
 *   tables; a call or property access on it calls the named Java method by reflection. A Lua
 *   function given for P becomes a callback number that fireCallback brings back (LcallCallback).
 * - The "Form" object also reaches FormManager2's own services (toast, diffDate, getTouchPos, ...)
 *   by their Java names, and each entry into Lua makes the state's form the current script form
 *   (FormManager.setCurrentScriptForm), which the script managers read for their callbacks.
 */
package luascript;

import android.util.Log;

import com.cyvera.corelib.form.FormManager;
import com.lanvatix.engine.form.FormManager2;
import com.lanvatix.engine.form.ScriptObject;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(ScriptObject.class)
public class ShadowScriptObject {

    private static final String TAG = "luascript";
    private static final Pattern ARG = Pattern.compile("<<(.*?)>>", Pattern.DOTALL);

    /** A registered function or property of a script type. */
    private static final class Entry {
        String getter, setter, argTypes, retType;
        boolean property;
    }

    /** Script type id -> name -> entry (the process-wide table). */
    private static final Map<Integer, Map<String, Entry>> types = new HashMap<>();

    /** A Lua state: its globals, its stack, its form and its callbacks. */
    private static final class State {
        final Globals globals = JsePlatform.standardGlobals();
        final List<LuaValue> stack = new ArrayList<>();
        final Map<Integer, LuaValue> callbacks = new HashMap<>();
        Object form, dataManager;
        int nextRef = 1;
    }

    private static final Map<Long, State> states = new HashMap<>();
    private static long nextHandle = 1;

    // ---- states and scripts

    @Implementation
    protected long LnewState(Object dataTable, Object formTable) {
        State s = new State();
        s.form = dataTable;
        s.dataManager = formTable;
        states.put(nextHandle, s);
        return nextHandle++;
    }

    @Implementation
    protected void Lclose(long L) {
        states.remove(L);
    }

    @Implementation
    protected int LloadScript(long L, String script) {
        State s = states.get(L);
        if (s == null) return -1;
        s.stack.clear();
        Object prev = enter(s);
        try {
            LuaValue chunk;
            try {
                chunk = s.globals.load(script, "script");
            } catch (LuaError e) {
                s.stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
                return 3;
            }
            chunk.call();
            return 0;
        } catch (LuaError e) {
            s.stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 2;
        } finally {
            leave(prev);
        }
    }

    /** Calls the global function fn with the arguments "<<v1>><<v2>>" typed by types. */
    @Implementation
    protected int LcallFunction(long L, String fn, String types, String data) {
        State s = states.get(L);
        if (s == null) return -1;
        LuaValue f = s.globals.get(fn);
        if (!f.isfunction()) return 0;
        return invoke(s, fn, f, types, data);
    }

    @Implementation
    protected int LcallCallback(long L, int callback, String callbackType, String params) {
        State s = states.get(L);
        if (s == null) return -1;
        LuaValue f = s.callbacks.get(callback);
        if (f == null) return 0;
        return invoke(s, "callback " + callback, f, callbackType, params);
    }

    @Implementation
    protected int LcallbackUnref(long L, int callbackIndex) {
        State s = states.get(L);
        if (s == null || s.callbacks.remove(callbackIndex) == null) return 0;
        return 1;
    }

    private static int invoke(State s, String name, LuaValue f, String types, String data) {
        Object prev = enter(s);
        try {
            f.invoke(parseArgs(types, data));
            return 0;
        } catch (LuaError e) {
            Log.e(TAG, name + ": " + e.getMessage());
            return 2;
        } finally {
            leave(prev);
        }
    }

    /** "<<12>><<abc>>" with "IS" gives 12 and "abc"; values past the type codes stay strings. */
    static Varargs parseArgs(String types, String data) {
        List<LuaValue> args = new ArrayList<>();
        if (data != null) {
            Matcher m = ARG.matcher(data);
            for (int i = 0; m.find(); i++) {
                char t = types != null && i < types.length() ? types.charAt(i) : 'S';
                args.add(typed(t, m.group(1)));
            }
        }
        return LuaValue.varargsOf(args.toArray(new LuaValue[0]));
    }

    private static LuaValue typed(char type, String v) {
        switch (type) {
            case 'I':
            case 'P':
            case 'F':
                LuaValue n = LuaValue.valueOf(v.trim()).tonumber();
                return n.isnil() ? LuaValue.valueOf(0) : n;
            case 'B':
                return LuaValue.valueOf(v.equals("1") || v.equalsIgnoreCase("true"));
            default:
                return LuaValue.valueOf(v);
        }
    }

    /** Makes the state's form the current script form; gives back the one before. */
    private static Object enter(State s) {
        FormManager prev = FormManager.getCurrentScriptForm();
        if (s.form instanceof FormManager) ((FormManager) s.form).setCurrentScriptForm();
        return prev;
    }

    private static void leave(Object prev) {
        if (prev != null) ((FormManager) prev).setCurrentScriptForm();
    }

    // ---- the stack

    private static LuaValue at(State s, int idx) {
        int i = idx > 0 ? idx - 1 : s.stack.size() + idx;
        return i >= 0 && i < s.stack.size() ? s.stack.get(i) : LuaValue.NIL;
    }

    private static LuaValue pop(State s) {
        return s.stack.isEmpty() ? LuaValue.NIL : s.stack.remove(s.stack.size() - 1);
    }

    @Implementation
    protected void LsetGlobal(long L, String key) {
        State s = states.get(L);
        if (s != null) s.globals.set(key, pop(s));
    }

    @Implementation
    protected void LgetGlobal(long L, String key) {
        State s = states.get(L);
        if (s != null) s.stack.add(s.globals.get(key));
    }

    @Implementation
    protected void Lpop(long L, int size) {
        State s = states.get(L);
        for (int i = 0; s != null && i < size; i++) pop(s);
    }

    @Implementation
    protected String LcheckString(long L, int idx) {
        State s = states.get(L);
        return s == null ? null : at(s, idx).checkjstring();
    }

    @Implementation
    protected String LtoString(long L, int idx) {
        State s = states.get(L);
        if (s == null) return null;
        LuaValue v = at(s, idx);
        return v.isstring() ? v.tojstring() : null;
    }

    @Implementation
    protected int LtoInteger(long L, int idx) {
        State s = states.get(L);
        return s == null ? 0 : at(s, idx).toint();
    }

    @Implementation
    protected void LpushString(long L, String value) {
        State s = states.get(L);
        if (s != null) s.stack.add(value == null ? LuaValue.NIL : LuaValue.valueOf(value));
    }

    @Implementation
    protected void LpushInteger(long L, int value) {
        State s = states.get(L);
        if (s != null) s.stack.add(LuaValue.valueOf(value));
    }

    /** Calls the function at functionIndex with the value at dataIndex, and pushes its result. */
    @Implementation
    protected void Lcall(long L, int functionIndex, int dataIndex) {
        State s = states.get(L);
        if (s == null) return;
        Object prev = enter(s);
        try {
            s.stack.add(at(s, functionIndex).call(at(s, dataIndex)));
        } finally {
            leave(prev);
        }
    }

    // ---- the table of script types

    @Implementation
    protected void LinitializeExt() {
        types.clear();
    }

    @Implementation
    protected void LterminateExt() {
        types.clear();
    }

    @Implementation
    protected void LbeginRegMetaExtObject(int mt, String luaName, int numOfUpvalue) {
        types.put(mt, new HashMap<String, Entry>());
    }

    @Implementation
    protected void LaddRegMetaExtObject(int mt, String key, Class<?> cls, String methodName, String luaName,
                                        String classAndName, String paramType, boolean isThisPop) {
        Map<String, Entry> t = types.get(mt);
        if (t == null) types.put(mt, t = new HashMap<>());
        Entry e = new Entry();
        e.property = isThisPop;
        e.getter = methodName;
        e.setter = luaName;
        e.argTypes = classAndName;
        e.retType = paramType;
        t.put(key, e);
    }

    @Implementation
    protected void LendRegMetaExtObject(int mt) {
    }

    // ---- objects

    @Implementation
    protected void LaddExtObject(long L, int k, String prop, Object obj) {
        State s = states.get(L);
        if (s == null) return;
        String[] path = prop.split("\\.");
        LuaTable parent = s.globals;
        for (String name : path) {
            LuaValue v = parent.rawget(name);
            if (!v.istable()) {
                v = new LuaTable();
                parent.rawset(name, v);
            }
            parent = (LuaTable) v;
        }
        if (obj != null) parent.setmetatable(bind(s, parent, k, obj));
    }

    @Implementation
    protected void LdeleteExtObject(long L, String accessor) {
        State s = states.get(L);
        if (s == null) return;
        String[] path = accessor.split("\\.");
        LuaValue parent = s.globals;
        for (int i = 0; i < path.length - 1 && parent.istable(); i++) parent = parent.rawget(path[i]);
        if (parent.istable()) parent.rawset(path[path.length - 1], LuaValue.NIL);
    }

    /** The metatable that joins table self to the Java object obj of script type k. */
    private static LuaTable bind(final State s, final LuaTable self, final int k, final Object obj) {
        LuaTable meta = new LuaTable();
        meta.rawset("__index", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                String key = args.arg(2).tojstring();
                Map<String, Entry> t = types.get(k);
                final Entry e = t == null ? null : t.get(key);
                if (e != null && e.property) {
                    return e.getter == null ? NIL : callJava(s, obj, e.getter, 0, null, NONE);
                }
                final String codes = e == null ? null : (e.argTypes == null || e.argTypes.equals("V") ? "" : e.argTypes);
                if (e == null && !(obj instanceof FormManager2 && servesForm(key))) return NIL;
                final String method = key;
                return new VarArgFunction() {
                    @Override
                    public Varargs invoke(Varargs a) {
                        // obj:f(x) and obj.f(x) both reach the method
                        Varargs rest = a.narg() > 0 && a.arg1().raweq(self) ? a.subargs(2) : a;
                        return callJava(s, obj, method, codes == null ? rest.narg() : codes.length(), codes, rest);
                    }
                };
            }
        });
        meta.rawset("__newindex", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                String key = args.arg(2).tojstring();
                Map<String, Entry> t = types.get(k);
                Entry e = t == null ? null : t.get(key);
                if (e != null && e.property) {
                    if (e.setter != null) callJava(s, obj, e.setter, 1, null, args.arg(3));
                } else {
                    self.rawset(args.arg(2), args.arg(3));
                }
                return NONE;
            }
        });
        return meta;
    }

    /** A public method that FormManager2 itself declares, which the native reaches on the form. */
    private static boolean servesForm(String name) {
        for (Method m : FormManager2.class.getMethods()) {
            if (m.getName().equals(name) && m.getDeclaringClass() == FormManager2.class) return true;
        }
        return false;
    }

    // ---- Java calls

    /** Calls obj's public method name with count arguments converted from the Lua values. */
    private static Varargs callJava(State s, Object obj, String name, int count, String codes, Varargs args) {
        Method method = find(obj.getClass(), name, count, codes);
        if (method == null) {
            Log.w(TAG, "no method " + obj.getClass().getName() + "." + name + " with " + count + " arguments");
            return LuaValue.NIL;
        }
        Class<?>[] p = method.getParameterTypes();
        Object[] values = new Object[p.length];
        for (int i = 0; i < p.length; i++) values[i] = toJava(s, p[i], args.arg(i + 1));
        try {
            method.setAccessible(true);
            Object ret = method.invoke(obj, values);
            return method.getReturnType() == void.class ? LuaValue.NONE : toLua(ret);
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.w(TAG, obj.getClass().getName() + "." + name + ": " + cause, cause);
            return LuaValue.NIL;
        }
    }

    private static Method find(Class<?> cls, String name, int count, String codes) {
        Method found = null;
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != count) continue;
            if (found == null || (codes != null && fits(m.getParameterTypes(), codes))) found = m;
        }
        return found;
    }

    /** Whether the parameters take the type codes: S a String, I and P an int, T a map or object. */
    private static boolean fits(Class<?>[] p, String codes) {
        for (int i = 0; i < p.length; i++) {
            char c = codes.charAt(i);
            boolean ok = c == 'S' ? p[i] == String.class
                    : c == 'I' || c == 'P' ? p[i] == int.class || p[i] == Integer.class || p[i] == long.class
                    : c == 'B' ? p[i] == boolean.class || p[i] == Boolean.class
                    : c == 'F' ? p[i] == float.class || p[i] == double.class
                    : c != 'T' || !p[i].isPrimitive();
            if (!ok) return false;
        }
        return true;
    }

    private static Object toJava(State s, Class<?> type, LuaValue v) {
        if (type == int.class || type == Integer.class) {
            if (v.isfunction()) {
                int ref = s.nextRef++;
                s.callbacks.put(ref, v);
                return ref;
            }
            return v.isboolean() ? (v.toboolean() ? 1 : 0) : v.toint();
        }
        if (type == long.class || type == Long.class) return v.tolong();
        if (type == float.class || type == Float.class) return v.tofloat();
        if (type == double.class || type == Double.class) return v.todouble();
        if (type == boolean.class || type == Boolean.class) {
            if (v.isnumber()) return v.toint() != 0;
            if (v.isstring()) return v.tojstring().equals("1") || v.tojstring().equalsIgnoreCase("true");
            return v.toboolean();
        }
        if (type == String.class) return v.isnil() ? null : v.tojstring();
        if (v.istable()) {
            HashMap<String, String> map = new HashMap<>();
            LuaValue key = LuaValue.NIL;
            while (true) {
                Varargs n = v.next(key);
                if ((key = n.arg1()).isnil()) break;
                map.put(key.tojstring(), n.arg(2).tojstring());
            }
            return map;
        }
        if (v.isnil()) return null;
        return v.isstring() ? v.tojstring() : v.touserdata();
    }

    private static LuaValue toLua(Object v) {
        if (v == null) return LuaValue.NIL;
        if (v instanceof String) return LuaValue.valueOf((String) v);
        if (v instanceof Boolean) return LuaValue.valueOf((Boolean) v);
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return LuaValue.valueOf(((Number) v).intValue());
        if (v instanceof Number) return LuaValue.valueOf(((Number) v).doubleValue());
        if (v instanceof Map) {
            LuaTable t = new LuaTable();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) t.set(String.valueOf(e.getKey()), toLua(e.getValue()));
            return t;
        }
        if (v instanceof List) {
            LuaTable t = new LuaTable();
            int i = 1;
            for (Object o : (List<?>) v) t.set(i++, toLua(o));
            return t;
        }
        return LuaValue.userdataOf(v);
    }
}
