/*
 * Declares the hook through which a splash activity supplies its configuration.
 */
package com.calberio.legam.activities.core;

public interface CustomSplashScreenCallback {

    CustomSplashScreenConfig onInit();
}
