package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds a root state, a pending state and a list of child states.
 */
public final class StateSnapshot {
    private StateNode root;
    private final List<StateNode> children;
    private StateNode pending;

    /**
     * Creates an empty snapshot with blank root and pending states.
     */
    public StateSnapshot() {
        // Both blank states get an empty name, number 0 and a null value map.
        this.root = new StateNode("", 0L, null);
        this.pending = new StateNode("", 0L, null);
        this.children = new ArrayList();
    }

    /**
     * Creates a snapshot whose root is the provided state, and whose
     * pending state starts from a clone of the root.
     *
     * @param root the root state of the snapshot
     */
    public StateSnapshot(StateNode root) {
        // A null root fails here with NullPointerException when it is cloned.
        this.root = root;
        this.pending = root.clone();
        this.children = new ArrayList();
    }

    /**
     * Creates a copy of this snapshot from a clone of the root and clones
     * of all child states. The copy's pending state is a clone of its root.
     *
     * @return a cloned snapshot
     */
    @Override
    public final Object clone() {
        // The copy's pending state comes from its own root, so this snapshot's pending state is
        // not carried over.
        StateSnapshot copy = new StateSnapshot(this.root.clone());

        for (StateNode child : this.children) {
            copy.children.add(child.clone());
        }

        return copy;
    }

    /**
     * Returns the current root state.
     */
    public final StateNode getRoot() {
        return this.root;
    }

    /**
     * Returns the current pending state.
     */
    public final StateNode getPending() {
        return this.pending;
    }

    /**
     * Returns the list of child states.
     */
    public final List<StateNode> getChildren() {
        // Returns the live list; changes made by the caller alter this snapshot.
        return this.children;
    }

    /**
     * Updates the root state, resets the pending state to a copy of the
     * new root, and clears all child states.
     */
    public final void setRoot(StateNode root) {
        this.root = root;
        // Any previous pending state is discarded, not merged.
        this.pending = root.clone();
        // Children were resolved against the previous root, so they are dropped along with it.
        this.children.clear();
    }

    /**
     * Adds a child state with the provided name, number and values. Each
     * value is resolved against the root's value for the same key.
     */
    public final void addChild(String name, long number, Map<String, Object> values) {
        HashMap resolved = new HashMap();

        // Only keys present in values appear in the child; root keys missing from values are left
        // out. A null values map throws NullPointerException.
        for (String key : values.keySet()) {
            resolved.put(key, StateNode.resolveValue(key, this.root.getValue(key), values.get(key)));
        }

        // The child gets the new resolved map, so later changes to the caller's map do not reach
        // it.
        this.children.add(new StateNode(name, number, resolved));
    }

    /**
     * Replaces the current pending state.
     */
    public final void setPending(StateNode pending) {
        this.pending = pending;
    }
}
