/*
 * Task that installs its stored EventInterceptor into the registry of its InterceptorOwner, after
 * passing that registry through Preconditions4.checkNotNull.
 */
package com.norsania.mi.ocr;

final class InterceptorAttachTask extends ActivityLifecycleTask {

    InterceptorAttachTask(InterceptorOwner target, EventInterceptor interceptor) {
        super(target, true);
        this.interceptor = interceptor;
        this.owner = target;
    }

    final EventInterceptor interceptor;
    final InterceptorOwner owner;

    @Override
    final void attachInterceptor() {
        Preconditions4.checkNotNull(InterceptorOwner.getRegistry(owner)).setEventInterceptor(interceptor);
    }
}
