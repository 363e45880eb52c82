/*
 * Holds one shared instance of each scheduler kind and hands them out through RxJavaPlugins hooks.
 * The static block registers a Callable per kind. Each Callable returns a static field of a nested
 * holder class, so that scheduler is built when its holder class is first initialized, which the
 * JVM does once and thread-safely. Accessors pass the stored scheduler through the matching hook,
 * except trampoline, which is returned as is. start and shutdown apply to all five kinds and then
 * to SchedulerRegistry.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Schedulers
{
    static final Scheduler4 singleScheduler;
    static final Scheduler4 computationScheduler;
    static final Scheduler4 ioScheduler;
    static final Scheduler4 trampolineScheduler;
    static final Scheduler4 newThreadScheduler;

    public static Scheduler4 computation() {
        return RxJavaPlugins.onComputationScheduler(Schedulers.computationScheduler);
    }

    /**
     * Shorthand for from(executor, false).
     */
    public static Scheduler4 from(final Executor executor) {
        return from(executor, false);
    }

    /**
     * Each call wraps the executor in a new ExecutorScheduler, passing the flag through unchanged.
     */
    public static Scheduler4 from(final Executor executor, final boolean b) {
        return new ExecutorScheduler(executor, b);
    }

    public static Scheduler4 io() {
        return RxJavaPlugins.onIoScheduler(Schedulers.ioScheduler);
    }

    public static Scheduler4 newThread() {
        return RxJavaPlugins.onNewThreadScheduler(Schedulers.newThreadScheduler);
    }

    /**
     * Acts on whatever the accessors return, which is the hook's result rather than the static
     * field itself.
     */
    public static void shutdown() {
        computation().shutdown();
        io().shutdown();
        newThread().shutdown();
        single().shutdown();
        trampoline().shutdown();
        SchedulerRegistry.shutdown();
    }

    public static Scheduler4 single() {
        return RxJavaPlugins.onSingleScheduler(Schedulers.singleScheduler);
    }

    public static void start() {
        computation().start();
        io().start();
        newThread().start();
        single().start();
        trampoline().start();
        SchedulerRegistry.start();
    }

    public static Scheduler4 trampoline() {
        // Unlike the other accessors, this one bypasses RxJavaPlugins.
        return Schedulers.trampolineScheduler;
    }

    static {
        singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleCallable());
        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());
        // Trampoline comes straight from its own singleton, not through an init hook.
        trampolineScheduler = TrampolineScheduler.instance();
        newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
    }
    
    static final class ComputationCallable implements Callable<Scheduler4>
    {
        @Override
        public Scheduler4 call() {
            return Schedulers.ComputationHolder.instance;
        }
    }
    
    /**
     * Its instance is created only when this class is first used, that is, on the first
     * ComputationCallable.call; the other holders work the same way.
     */
    static final class ComputationHolder
    {
        static final Scheduler4 instance;
        
        static {
            instance = new ComputationScheduler();
        }
    }
    
    static final class IoCallable implements Callable<Scheduler4>
    {
        @Override
        public Scheduler4 call() {
            return Schedulers.IoHolder.instance;
        }
    }
    
    static final class IoHolder
    {
        static final Scheduler4 instance;
        
        static {
            instance = new IoScheduler();
        }
    }
    
    static final class NewThreadCallable implements Callable<Scheduler4>
    {
        @Override
        public Scheduler4 call() {
            return Schedulers.NewThreadHolder.instance;
        }
    }
    
    static final class NewThreadHolder
    {
        static final Scheduler4 instance;
        
        static {
            instance = new NewThreadScheduler();
        }
    }
    
    static final class SingleCallable implements Callable<Scheduler4>
    {
        @Override
        public Scheduler4 call() {
            return Schedulers.SingleHolder.instance;
        }
    }
    
    static final class SingleHolder
    {
        static final Scheduler4 instance;
        
        static {
            instance = new SingleScheduler();
        }
    }
}
