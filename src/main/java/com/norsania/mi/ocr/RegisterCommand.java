package com.norsania.mi.ocr;

/**
 * The register command that the authenticator-specific module hands to the authenticator: the
 * attestation type, authenticator index, app id and user name, as TlvRequestMessage lays them out.
 */
public class RegisterCommand extends TlvRequestMessage {
}
