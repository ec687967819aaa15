package com.newland.mtype.module.common.emv;

/**
 * The issuer's answer handed back to the card after an online transaction (second issuance).
 */
public class SecondIssuanceRequest extends AbstractEmvPackage {
}
