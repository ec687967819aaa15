// Stand-in for the payment SDK's band response (com.transport.band, not available): the band's answer
// to an initialize-for-load command, with the card number and transaction counter read before it.
package com.transport.band;

public class BandResponse {

    private final String response;
    private String cardNum;
    private String consumeCount;

    public BandResponse(String response) {
        this.response = response;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setConsumeCount(String consumeCount) {
        this.consumeCount = consumeCount;
    }
}
