package com.vivo.ad.model;

/** Two numbers sent with an ad request. */
public class InfoPair {
    private final int first;
    private final int second;

    public InfoPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
