/*
 * One action run after authentication, returning its output as an ExecutionResult.
 */
package com.dalronia.certmanager.fingerprintauth;

interface Executor {

    FingerprintCertManager.ExecutionResult execute();
}
