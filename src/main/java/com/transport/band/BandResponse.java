package com.transport.band;

/**
 * The band's answer to an initialize-for-load command, with the card number and the transaction
 * counter read before it, for the payment engine to complete the top-up.
 */
public class BandResponse {

    private final String response;
    private String cardNum;
    private String consumeCount;

    public BandResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(String consumeCount) {
        this.consumeCount = consumeCount;
    }
}
