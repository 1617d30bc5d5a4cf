// Stand-in for RxLife's lifecycle scope: it only holds the owner's Lifecycle, taken when the request
// is made (a removed fragment gets a fresh one), that bounds delivery.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class h_2 {

    final Lifecycle lifecycle;

    private h_2(LifecycleOwner owner) {
        this.lifecycle = owner != null ? owner.getLifecycle() : null;
    }

    public static h_2 c(LifecycleOwner owner) {
        return new h_2(owner);
    }
}
