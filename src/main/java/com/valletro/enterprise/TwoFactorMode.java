/*
 * Two constants for the login screen's two-factor step, with no state or methods.
 */
package com.valletro.enterprise;

/**
 * The two-factor step the login screen is in: registering the two-factor service, or asking for
 * the activation code again.
 */
enum TwoFactorMode {
    REGISTER, RESEND
}
