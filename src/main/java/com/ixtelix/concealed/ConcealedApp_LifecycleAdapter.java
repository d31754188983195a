/*
 * Passes lifecycle events on to a ConcealedApp receiver through the library's GeneratedAdapter
 * interface, acting only on ON_START by calling the receiver's onStart.
 */
package com.ixtelix.concealed;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ConcealedApp_LifecycleAdapter implements GeneratedAdapter {
  final ConcealedApp mReceiver;

  ConcealedApp_LifecycleAdapter(ConcealedApp receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The receiver has no handler for every event, so the onAny pass does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger, onStart runs only if approveCall accepts the name with mask 1; with no
      // logger it always runs.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
    }
  }
}
