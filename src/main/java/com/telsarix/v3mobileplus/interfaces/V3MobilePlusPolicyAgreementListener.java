package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the user's answer to the service's policy agreement.
 */
public interface V3MobilePlusPolicyAgreementListener {

    void OnPolicyAgreement(String policyAgreementData);
}
