package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Gathers the result of every task in the collection into a list.
final class TaskResultCollector implements Continuation {
    /**
     * Raw collection whose elements are cast to Task when read; any other element type fails with
     * ClassCastException in then().
     */
    final Collection tasks;

    TaskResultCollector(Collection tasks) {
        this.tasks = tasks;
    }

    @Override
    public final Object then(Task task) {
        // Results keep the collection's iteration order, one entry per task, including null
        // results.
        final List results = new ArrayList<>();
        for (Task childTask : (Collection<Task>) tasks) {
            results.add(childTask.getResult());
        }
        return results;
    }
}
