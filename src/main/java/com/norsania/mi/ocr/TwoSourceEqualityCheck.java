/*
 * Subscribes to two sources and emits one Boolean once both have finished. A coordinator counts
 * the outstanding sources, each per-source observer stores its value and reports completion or
 * error to it, and the last one to finish runs the comparison. The downstream observer receives
 * the coordinator as its disposable before either source is subscribed, so it can cancel both.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 *  Checks whether two sources succeed with values that the comparer deems equal;
 *  two sources that both complete without a value also count as equal.
 * @param <T> the value type of the sources
 */
public final class TwoSourceEqualityCheck<T>extends Single2<Boolean>{

   final Publisher<? extends T>firstSource;
   final Publisher<? extends T>secondSource;
   final BiPredicate<? super T,? super T>comparer;

   public TwoSourceEqualityCheck(Publisher<? extends T>firstSource,Publisher<? extends T>secondSource,BiPredicate<? super T,? super T>comparer){
      this.firstSource=firstSource;
      this.secondSource=secondSource;
      this.comparer=comparer;
   }

   @Override protected void subscribeActual(SingleObserver<? super Boolean>subscriber){
      EqualityCoordinator<T>parent=new EqualityCoordinator<T>(subscriber,comparer);
      subscriber.onSubscribe(parent);
      parent.subscribeBoth(firstSource,secondSource);
   }

   /**
    * The integer value counts unfinished sources; it starts at 2 and drops to 0 on the last
    * completion or on the first error.
    */
   static final class EqualityCoordinator<T>extends AtomicInteger implements Disposable{

      final SingleObserver<? super Boolean>downstream;

      final BiPredicate<? super T,? super T>comparer;

      final SourceObserver<T>firstObserver;

      final SourceObserver<T>secondObserver;

      EqualityCoordinator(SingleObserver<? super Boolean>downstream,BiPredicate<? super T,? super T>comparer){
         super(2);
         this.downstream=downstream;
         this.comparer=comparer;
         this.firstObserver=new SourceObserver<T>(this);
         this.secondObserver=new SourceObserver<T>(this);
      }

      @SuppressWarnings("unchecked")
      void drainResult(){
         // Only the call that brings the count to zero reads both values, and the atomic decrement
         // makes each observer's earlier value write visible here.
         if(decrementAndGet()==0){
            T a=(T)firstObserver.value;
            T b=(T)secondObserver.value;

            boolean r;

            // A source that completed without a value leaves null: both null gives true, and
            // exactly one null gives false.
            if(a==null||b==null){
               r=a==null&&b==null;
            } else{
               try{
                  r=comparer.test(a,b);
               } catch(Throwable e){
                  Exceptions.throwIfFatal(e);
                  downstream.onError(e);
                  return;
               }
            }

            downstream.onSuccess(r);
         }
      }

      void onInnerError(SourceObserver<T>inner,Throwable t){
         // getAndSet(0) lets only the first failure reach downstream and also stops a later
         // completion from emitting, since its decrement then goes below zero. An error after a
         // result, or after another error, goes to the global handler instead.
         if(getAndSet(0)>0){
            if(inner==firstObserver){
               secondObserver.dispose();
            } else{
               firstObserver.dispose();
            }
            downstream.onError(t);
         } else{
            ErrorPlugins.onError(t);
         }
      }

      void subscribeBoth(Publisher<? extends T>firstSource,Publisher<? extends T>secondSource){
         // The sources are subscribed in order, so a first source that finishes synchronously has
         // already decremented the count before the second one starts.
         firstSource.subscribe(firstObserver);
         secondSource.subscribe(secondObserver);
      }

      @Override public void dispose(){
         firstObserver.dispose();
         secondObserver.dispose();
      }

      @Override public boolean isDisposed(){
         // Only the first observer's subscription is checked.
         return SubscriptionHelper.isDisposed(firstObserver.get());
      }
   }

   static final class SourceObserver<T>extends AtomicReference<Disposable>implements SingleObserver2<T>{

      private static final long serialVersionUID=-3031974433025990931L;

      final EqualityCoordinator<T>parent;

      /**
       * Holds the value from onSuccess; it stays null if the source only completes.
       */
      Object value;

      SourceObserver(EqualityCoordinator<T>parent){
         this.parent=parent;
      }

      public void dispose(){
         SubscriptionHelper.dispose(this);
      }

      /**
       * Completion without a value counts the same as success with null.
       */
      @Override public void onComplete(){
         parent.drainResult();
      }

      @Override public void onError(Throwable e){
         parent.onInnerError(this,e);
      }

      @Override public void onSubscribe(Disposable d){
         SubscriptionHelper.setOnce(this,d);
      }

      @Override public void onSuccess(T value){
         this.value=value;
         parent.drainResult();
      }
   }
}
