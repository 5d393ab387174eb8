// Stand-in for Braintree Android v4's Card: Braintree is a billing service and can't be used here; it
// holds the card fields the app sets.
package com.braintreepayments.api;

public class Card {

    private String number;
    private String expirationDate;
    private String cvv;

    public Card() {
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
