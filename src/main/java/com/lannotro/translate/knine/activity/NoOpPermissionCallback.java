/*
 * Stateless permission callback whose onGranted does nothing, shared through one INSTANCE where a
 * grant needs no follow-up.
 */
package com.lannotro.translate.knine.activity;

import com.lannotro.translate.knine.language.PermissionHelper;

final class NoOpPermissionCallback implements PermissionHelper.PermissionCallback {
    public static final NoOpPermissionCallback INSTANCE = new NoOpPermissionCallback();

    @Override
    public final void onGranted() {
        // Nothing follows the permission request here.
    }
}
