/*
 * Pairs a text form of a miles value with a double. The constructor sets both, the setters change
 * each one on its own, and nothing keeps the two in agreement.
 */
package com.brarera.Model;

public class MilesModel {

    String miles;
    double miles_double;

    public MilesModel(String miles, double miles_double) {
        this.miles = miles;
        this.miles_double = miles_double;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public double getMiles_double() {
        return miles_double;
    }

    public void setMiles_double(double miles_double) {
        this.miles_double = miles_double;
    }
}
