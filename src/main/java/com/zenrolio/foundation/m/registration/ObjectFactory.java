/*
 * Base for the per-registration factories. Preparing one runs release before the SingleRunAction
 * preparation, so subclasses that hold instances override release to close or drop them.
 */
package com.zenrolio.foundation.m.registration;

import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.util.SingleRunAction;

public abstract class ObjectFactory extends SingleRunAction {
   private static final LogFacade log = LoggerFactory.createLogger("ObjectFactory");

   public abstract Object create(ServiceResolver resolver);

   protected void release() {
   }

   @Override
   protected void onPrepare() {
      release();
      super.onPrepare();
   }
}
