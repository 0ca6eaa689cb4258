package com.talteren.triumptech.Response;

import java.io.Serializable;

/**
 * How many ratings of one star level ("1" to "5") a place has.
 */
public class RatingCounts implements Serializable {
    private String rate;
    private String noRates;

    public String getRate() {
        return rate;
    }

    public String getNoRates() {
        return noRates;
    }
}
