/*
 * Static calls go through one shared instance whose Guava supplier returns the same
 * SafelistFlagProvider on every call, so all three static methods read flags from one provider
 * object.
 */
package com.norsania.mi.ocr;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * Supplies a {@link FeatureFlags} instance.
 */
public final class ServiceSupplier implements Supplier<FeatureFlags> {
		  private static final  ServiceSupplier instance = new
		  ServiceSupplier();

		  private final Supplier<FeatureFlags> supplier = Suppliers
			      .ofInstance(new SafelistFlagProvider());

		  /**
		   * Flag A is read but its value is discarded; the result is true either way.
		   */
		  public static boolean runPrimary() {
			  instance.get().isFlagA();
		    return true;
		  }

		  public static boolean queryPrimary() {
		    return instance.get().isFlagB();
		  }  
		  
		  public static boolean isPrimaryReady() {
		    return instance.get().isFlagC();
		  }
		  @Override
		  public final FeatureFlags get() {
		    return supplier.get();
		  }
}
